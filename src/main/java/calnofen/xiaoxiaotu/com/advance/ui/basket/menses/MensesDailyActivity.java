/*
 * Lets the user edit a short daily note that arrives as the "mensesDaily" extra, and hands the
 * edited text back to the caller. Saving enforces the 140-character limit and returns the text
 * with RESULT_OK only if it differs from what came in. Leaving by the back button or back key asks
 * for confirmation when the text was changed. A counter is shown while the edit field's reported
 * count is below 20.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.TextChangedEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MensesDailyActivity  extends BaseActivity implements View.OnClickListener,SkinManager.ISkinUpdate,TextChangedEditText.TextChangedListener {
	private TextChangedEditText contentEdit;
	private TextView wordCountView;
	
	/**
	 * initIntent replaces this value with the extra. If the extra is absent, getStringExtra
	 * returns null, so dailyText and originalDaily both become null and every later save or exit
	 * treats the text as changed.
	 */
	private String dailyText = "";
	private String originalDaily;
	/**
	 * This limit is checked only in saveDaily; nothing here limits the edit field itself.
	 */
	private int maxLength = 140;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menses_log);
		initIntent();
		initView();
		updateSkin();
	}
	@Override
	public void initIntent() {
		super.initIntent();
		
		Intent intent = getIntent();
		if (intent!=null) {
			dailyText = intent.getStringExtra("mensesDaily");
			originalDaily = dailyText;
		}
	}
	@Override
	public void initView() {
		findViewById(R.id.plugins_menses_btn_back).setOnClickListener(this);
		findViewById(R.id.plugins_menses_log_save).setOnClickListener(this);
		
		wordCountView = (TextView) findViewById(R.id.sns_txt_words);
		contentEdit = (TextChangedEditText) findViewById(R.id.menses_log_content);
		contentEdit.setTextValue(dailyText);
		contentEdit.setTextChangedListener(this);
		
		// 自动弹出键盘
		KeyBoardUtils.autoOpenKeyboard(this, contentEdit);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plugins_menses_log_save:
			// The text is read from the field at click time, so saveDaily sees the latest edits.
			dailyText = contentEdit.getText().toString();
			saveDaily();
			break;
		case R.id.plugins_menses_btn_back:
			confirmExit();
			break;
		}
	}
	
	private void saveDaily() {
		KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
		
		// Text over the limit shows a toast and keeps the activity open, e.g. 150 characters is
		// rejected while exactly 140 passes.
		if (!TextUtils.isEmpty(dailyText) && dailyText.length() > maxLength) {
			ToastUtil.makeToast(this, getString(R.string.sq_ui_keep_max, maxLength));
		}else {
			// Unchanged text finishes without setResult, so the caller receives Android's default
			// RESULT_CANCELED and no extra.
			if (!dailyText.equals(originalDaily)) {
				Intent intent = new Intent();
				intent.putExtra("mensesDaily", dailyText);
				this.setResult(Activity.RESULT_OK, intent);
			}
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			confirmExit();
		}
		// Returns false for every key, back included.
		return false;
	}

	private void confirmExit() {
		dailyText = contentEdit.getText().toString();
		//已经写了数据,并且没有保存数据,退出
		KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
		// Changed text opens a dialog; unchanged text leaves at once.
		if (!dailyText.equals(originalDaily)) {
			NewCustomDialog.showDialog(this, R.string.ui_save_ask, R.string.continue_to_write, R.string.leave_here,
					NewCustomDialog.DIALOG_TYPE.FAILIURE, leaveDialogListener);
		}else {
			finish();
		}
	}
	
	private DialogListener.DialogInterfaceListener leaveDialogListener = new DialogListener.DialogInterfaceListener() {
		
		// The positive choice ("continue to write") does nothing here, so the user stays on the
		// page. The negative choice leaves without setting a result.
		@Override
		public void onPositiveListener() {}
		
		@Override
		public void onNegativeListener() {
			finish();
		}
	};
	
	
	@Override
	public void initSkin() {
		super.initSkin();
		// Here the map keys are the views themselves, not their ids.
		mapSkin.put(findViewById(R.id.parent_rl), "s2_tile_big_bg_efc");
		mapSkin.put(findViewById(R.id.header_container), "s3_top_banner3");
		mapSkin.put(findViewById(R.id.lay), "rectangle_singel_selector");
	}
	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}
	@Override
	public void afterTextChanged(int lines, int count) {
		// The counter is hidden first and shown only when count is below 20. For example, 19 is
		// formatted into R.string.empty and shown, while 20 keeps it hidden; lines is not used.
		wordCountView.setVisibility(View.GONE);
		if (count<20) {
			wordCountView.setVisibility(View.VISIBLE);
			wordCountView.setText(getResources().getString(R.string.empty, count));
		}
	}
}
