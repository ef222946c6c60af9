/*
 * Shows a dialog for entering guide text of up to 140 characters, with a live countdown of the
 * characters left. On confirm it hands the trimmed text to an ArticleGuideCallback. The view is
 * built in the constructor, and the text watcher is attached before the initial text is set.
 * Because of that order, the counter and the confirm button already reflect the passed-in text
 * when the dialog opens.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;

public class ArticleGuideDialog extends Dialog implements View.OnClickListener {

	private ArticleGuideCallback callback;
	
	private TextView cancelView,confirmView,countView;
	private EditText inputEdit;
	private int enabledColor,disabledColor;
	/**
	 * Used only for the countdown and the confirm check; longer input is still accepted by the
	 * field but disables confirm.
	 */
	private final int maxLength = 140;
	/**
	 * Starts as the passed-in text, then the watcher overwrites it with the field's current,
	 * untrimmed content.
	 */
	private String text;
	
	public ArticleGuideDialog(Context context, ArticleGuideCallback callback,String text) {
		super(context, R.style.sns_custom_dialog);
		enabledColor = disabledColor = 0;
		this.callback = callback;
		this.text = text;
		enabledColor = getContext().getResources().getColor(R.color.new_color6);
		disabledColor = getContext().getResources().getColor(R.color.new_color1_70);
		// Only the disabled color changes in night mode; the enabled color stays the same.
		if(PinkNightThemeTool.isNight(context)){
			disabledColor = ContextCompat.getColor(context, R.color.new_color1_70_night);
		}
		setContentView(initContainerView());
		setCanceledOnTouchOutside(true);
	}
	
	
	public View initContainerView() {
		View view = LayoutInflater.from(super.getContext()).inflate(R.layout.dialog_article_guide, null);
		
		inputEdit = (EditText) view.findViewById(R.id.etGuide);

		inputEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Swallows Enter key-down events so the key does not insert a line break.
				return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});

		cancelView = (TextView) view.findViewById(R.id.tvCancel);
		confirmView = (TextView) view.findViewById(R.id.tvConfirm);
		countView = (TextView) view.findViewById(R.id.tvTextNumber);
		
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		inputEdit.addTextChangedListener(textWatcher);
		inputEdit.setText(text);

		if(PinkNightThemeTool.isNight(getContext())){
			view.findViewById(R.id.rlEtGuide).setBackgroundResource(R.drawable.home_bg_night_selector);
		}

		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			dismiss();
			break;
		case R.id.tvConfirm:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit(){
		// Confirm is enabled by untrimmed length, so a whitespace-only entry such as "  " still
		// submits, and it is reported as "".
		String text = inputEdit.getText().toString().trim();
		if (callback != null) {
			callback.report(text);
		}
		dismiss();
	}

	/**
	 * Field initializers run right after the super constructor, so this watcher already exists
	 * when the constructor calls initContainerView.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
			text = editable.toString();
			countView.setText(String.valueOf(maxLength-text.length()));
			// Confirm requires text that is non-empty and within the limit. For example, 140
			// characters leave 0 and enable it, while 141 leave -1: the counter shows -1 and
			// confirm is disabled.
			if(text.length()!=0&&(maxLength-text.length())>=0){
				countView.setTextColor(enabledColor);
				confirmView.setEnabled(true);
				confirmView.setTextColor(enabledColor);
			}else{
				countView.setTextColor(disabledColor);
				confirmView.setEnabled(false);
				confirmView.setTextColor(disabledColor);
			}
		}
	};

	public interface ArticleGuideCallback {

		void report(String text);

	}
}
