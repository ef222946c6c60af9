/*
 * Lets the user type text and choose its size and colour for the drawing screen, then returns them
 * to the caller. TextStyleView reports picks through styleCallback, and a colour picker result can
 * also arrive in onActivityResult. Both update the preview EditText and the fields that
 * confirmText packs into the result bundle under TEXT_STR, TEXT_SIZE and TEXT_COLOR.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.paint;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.TextStyleCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.TextStyleView;

public class AddPaintTextScreen extends BaseActivity implements View.OnClickListener {

	/** 输入框 */
	private EditText textInput;

	private TextStyleView styleView;

	/**
	 * These start from the EditText's own colour and 16 sp until a style pick changes them.
	 */
	private int textColor;
	private float textSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contview_add_paint_text);
		initView();
		initSkin();
	}

	private TextStyleCallback styleCallback = new TextStyleCallback() {

		@Override
		public void textFontCallback(FontNode fontNode) {
		}

		@Override
		public void textSizeCallback(int sizeIndex) {
			// The index from TextStyleView is used directly as the sp size.
			textSize = sizeIndex;
			textInput.setTextSize(textSize);
		}

		@Override
		public void textColorCallback(int color) {
			textColor = color;
			// The stored colour is rebuilt as opaque from its three components, while the preview
			// ORs full alpha into the raw value; both give the same RGB.
			int[] colorD = ColorUtil.RGBColor(textColor);
			textColor = Color.rgb(colorD[0], colorD[1], colorD[2]);

			textInput.setTextColor(0xFF000000 | color);
		}
	};

	@Override
	public void initView() {
		findViewById(R.id.add_paint_text_back).setOnClickListener(this);
		findViewById(R.id.add_paint_text_ok).setOnClickListener(this);

		textInput = (EditText) findViewById(R.id.add_paint_insert_txt_input);
		textSize = 16;
		textColor = textInput.getCurrentTextColor();

		// 字体视图选择控件
		styleView = (TextStyleView) this.findViewById(R.id.text_style_view);
		styleView.setEditText(textInput, styleCallback);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 36001:
				int newColor = data.getIntExtra("color", 0xFF00FF00);
				textColor = newColor | 0xFF000000;
				// Display and the returned result both use the picked value forced opaque.
				textInput.setTextColor(textColor | 0xFF000000);
				// The picked value is also handed back to the style view.
				styleView.setCustomColor(newColor);
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_paint_text_back:
			closeScreen();
			break;
		case R.id.add_paint_text_ok:
			confirmText();
			break;
		}

	}

	private void closeScreen() {
		// Closing this way sets no result, so the caller receives RESULT_CANCELED and ignores it.
		KeyBoardUtils.closeKeyboard(this, this.getCurrentFocus());
		finish();
	}

	private void confirmText() {
		// Empty text is rejected with a toast and the screen stays open; otherwise the keyboard is
		// closed and the values go back with RESULT_OK.
		String textStr = "" + textInput.getText().toString();
		if (textStr.length() > 0) {
			KeyBoardUtils.closeKeyboard(this, this.getCurrentFocus());
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("TEXT_STR", textStr);
			bundle.putFloat("TEXT_SIZE", textSize);
			bundle.putInt("TEXT_COLOR", textColor);
			data.putExtras(bundle);
			AddPaintTextScreen.this.setResult(RESULT_OK, data);
			finish();
		} else {
			ToastUtil.makeToast(this, R.string.ui_input_empty_hint);
		}
	}

	@Override
	public void initSkin() {
		mapSkin.put(R.id.add_paint_text_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.add_paint_text_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.input_all_edit_text_lay, "rectangle_singel");
		skinResourceUtil.changeSkin(mapSkin);
	}
}
