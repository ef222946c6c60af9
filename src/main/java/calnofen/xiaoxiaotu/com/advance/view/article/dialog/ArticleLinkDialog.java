/*
 * Shows a dialog for entering a link URL and an optional display name. When the URL passes a
 * prefix check, both values, trimmed, are handed to an ArticleLinkCallback. A watcher on the URL
 * field enables confirm while the field has any text and disables it when the field is emptied.
 * submit then rejects blank or unrecognized URLs with a toast and leaves the dialog open.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class ArticleLinkDialog extends Dialog implements View.OnClickListener {

	private ArticleLinkCallback callback;
	
	private TextView cancelView,confirmView;
	private EditText nameEdit,urlEdit;
	private int enabledColor,disabledColor;
	
	public ArticleLinkDialog(Context context, ArticleLinkCallback callback) {
		super(context, R.style.sns_custom_dialog);
		enabledColor = disabledColor = 0;
		enabledColor = getContext().getResources().getColor(R.color.new_color6);
		disabledColor = getContext().getResources().getColor(R.color.new_color1_70);
		// Only the disabled color changes in night mode; the enabled color stays the same.
		if(PinkNightThemeTool.isNight(context)){
			disabledColor = ContextCompat.getColor(context, R.color.new_color1_70_night);
		}
		this.callback = callback;
		setContentView(initContainerView());
		setCanceledOnTouchOutside(true);
	}
	
	
	
	public View initContainerView() {
		View view = LayoutInflater.from(super.getContext()).inflate(R.layout.dialog_article_link, null);
		
		urlEdit = (EditText) view.findViewById(R.id.etLinkUrl);
		nameEdit = (EditText) view.findViewById(R.id.etLinkName);
		cancelView = (TextView) view.findViewById(R.id.tvCancel);
		confirmView = (TextView) view.findViewById(R.id.tvConfirm);
		
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		
		// Only the URL field drives the confirm state; the name field is optional and has no
		// watcher.
		urlEdit.addTextChangedListener(textWatcher);

		if(PinkNightThemeTool.isNight(getContext())){
			view.findViewById(R.id.rlEditLink).setBackgroundResource(R.drawable.home_bg_night_selector);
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

	private void submit() {
		String url = urlEdit.getText().toString().trim();
		// A whitespace-only URL enables confirm, because the watcher checks untrimmed length, but
		// it is caught here after trimming.
		if(TextUtils.isEmpty(url)){
			ToastUtil.makeToast(getContext(), getContext().getResources().getString(R.string.articles_dialog_link_empty_desc));
			return ;
		}
		String lowerUrl = url.toLowerCase();
		if( lowerUrl.startsWith("http")
				||lowerUrl.startsWith("www")
				||lowerUrl.startsWith("pinksns")
				||lowerUrl.startsWith("pinkwx")
		){
			// The dialog dismisses before reading the name; the edit fields still hold their text
			// after dismiss.
			dismiss();
			String name = nameEdit.getText().toString().trim();
			if (callback != null) {
				callback.report(url,name);
			}
		}else{
			ToastUtil.makeToast(getContext(), getContext().getResources().getString(R.string.articles_dialog_link_regularity_error));
		}
	}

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
			// Checks the raw, untrimmed text, so any character, even a space, enables confirm.
			if (editable != null && editable.toString().length() > 0) {
				confirmView.setEnabled(true);
				confirmView.setTextColor(enabledColor);
			} else {
				confirmView.setEnabled(false);
				confirmView.setTextColor(disabledColor);
			}
		}
	};
	
	public interface ArticleLinkCallback {

		/**
		 * text carries the trimmed name field and may be empty; url is trimmed but keeps its
		 * original case.
		 */
		void report(String url,String text);

	}
}
