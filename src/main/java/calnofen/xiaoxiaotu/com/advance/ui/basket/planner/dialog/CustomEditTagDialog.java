/*
 * A full-screen dialog for typing tag text and picking its font. The text and the chosen font id
 * are collected in one StickerNode, which confirmTag passes to EditNewTagCallback when Done is
 * tapped or the keyboard's done action fires, and then the dialog closes. The font view reports
 * choices back through textFontCallback. setDefeatText preloads text and font, and because it uses
 * the views, it can only run after onCreate.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.EditNewTagCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.view.PlannerTagFontView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.TextStyleCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

public class CustomEditTagDialog extends Dialog implements View.OnClickListener, TextStyleCallback {

	private Context context;
	private CustomClearEditText editText;
	private TextView countText;

	/**
	 * Used to build the counter text, for example "3/12".
	 */
	private int maxLength = 12;

	private EditNewTagCallback callback;

	private PlannerTagFontView fontView;

	/**
	 * A single node is reused: setDefeatText and textFontCallback set its font type, and
	 * confirmTag sets its text just before the callback.
	 */
	private StickerNode sticker = new StickerNode();

	public CustomEditTagDialog(Context context) {
		super(context, R.style.custom_edit_tag_dialog);
		this.context = context;
	}

	public void setEditTagCallback(EditNewTagCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_tag_dialog);
		// Full-screen layout, with the soft keyboard shown at once and the window resized to fit
		// above it.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.edit_tag_dialog_lay).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.done_btn).setOnClickListener(this);
		findViewById(R.id.edit_text_lay).setOnClickListener(this);
		editText = (CustomClearEditText) findViewById(R.id.sns_edit_text);
		fontView = (PlannerTagFontView) findViewById(R.id.text_style_view);
		// This dialog is passed to the font view as its TextStyleCallback, so only font choices
		// come back (in textFontCallback); the size and color callbacks do nothing.
		fontView.setTagView(editText, this);
		fontView.setOnClickListener(this);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard's done action confirms like the Done button. Returning false leaves
				// the editor's default handling in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					confirmTag();
				}
				return false;
			}
		});
		countText = (TextView) findViewById(R.id.sns_comm_hintmsg_txt);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter is rebuilt after every edit from the current length, so "abc" shows
				// "3/12".
				countText.setText(editText.getText().length() + "/" + maxLength);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
		// Cancel and a tap outside close the dialog without calling callback.
		case R.id.edit_tag_dialog_lay:
			dismiss();
			break;
		case R.id.done_btn:
			confirmTag();
			break;
		default:
			break;
		}
	}

	private void confirmTag() {
		// Without a callback the typed text is discarded and the dialog just closes.
		if (callback == null) {
			dismiss();
			return;
		}
		String text = editText.getText().toString();
		sticker.setText(text);
		callback.editNewTagCallback(sticker);
		dismiss();
	}

	public void setDefeatText(String text, int fontId) {
		sticker.setFont_type(fontId);
		editText.setText(text);
		// Puts the cursor at the end of the preloaded text, and the counter is updated from the
		// resulting length.
		editText.setSelection(text.length());
		int length = editText.getText().length();
		countText.setText(length + "/" + maxLength);
		applyFont(fontId);
	}

	/**
	 * If the font node is missing or its file does not exist, the default typeface is used and
	 * font 1 is selected in the view, but the sticker keeps the requested fontId.
	 */
	private void applyFont(int fontId) {
		FontNode fontNode = FontUtil.getFontNode(context, fontId);
		if (fontNode != null) {
			if (FontUtil.doesFontExisted(fontNode.getId())) {
				Typeface typeFace = FontManager.getFontManager(context).getTypeface(
						fontNode.getFile_name());
				editText.setTypeface(typeFace);
				fontView.setFont(fontNode.getId());
			} else {
				editText.setTypeface(Typeface.DEFAULT);
				fontView.setFont(1);
			}
		} else {
			editText.setTypeface(Typeface.DEFAULT);
			fontView.setFont(1);
		}
	}

	@Override
	public void dismiss() {
		// The keyboard is closed before the window goes away, on every dismiss path.
		KeyBoardUtils.closeKeyboard(context, editText);
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void textSizeCallback(int size) {

	}

	@Override
	public void textColorCallback(int color) {

	}

	@Override
	public void textFontCallback(FontNode node) {
		// A null node resets the sticker's font type to 0.
		if (node != null) {
			sticker.setFont_type(node.getId());
		} else {
			sticker.setFont_type(0);
		}
	}

}
