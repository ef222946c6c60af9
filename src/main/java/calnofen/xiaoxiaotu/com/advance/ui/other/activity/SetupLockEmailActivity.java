/*
 * Collects an email address for the lock screen and only enables the next button when the text
 * matches an email pattern. On next it stores the address in shared preferences under start_email
 * and opens PasswdDetailSetActivity. The boolean extra isSetupPasswd turns on setup mode: the back
 * arrow is hidden, the clear button is shown, a hint appears for two seconds on each resume, and
 * leaving goes through a confirm dialog that blanks the stored email. onCreate reads the intent
 * before building views, and builds views before loading data, because initView depends on the
 * mode and the text watcher must be attached before the saved email is filled in.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class SetupLockEmailActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
		SkinManager.ISkinUpdate {

	// 保存邮箱信息的更改
	private String email;
	/**
	 * Set once from the intent; decides whether leaving the screen requires the cancel dialog.
	 */
	private boolean isSetupMode;
	private CustomClearEditText emailEdit;
	private Button  nextButton;
	private TextView suggestText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_lock_email);
		initIntent();
		initView();
		initData();
		initSkin
();
		updateSkin();
	}

	@Override
	public void initIntent() {
		super.initIntent();
		isSetupMode = getIntent().getBooleanExtra("isSetupPasswd", false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isSetupMode){
			suggestText.setVisibility(View.VISIBLE);
			// Message 33003 reaches handleMessage after 2000 ms and hides the hint. Each resume
			// posts a new one.
			handler.sendEmptyMessageDelayed(33003, 2000);
		}
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg == null) {
			return false;
		}
		switch (msg.what) {
		case 33003: // 隐藏提示
			suggestText.setVisibility(View.GONE);
			break;
		}
		// Handled messages still fall through to the base handler, and its return value is what
		// gets returned.
		return super.handleMessage(msg);
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(findViewById(R.id.cnt_email_locker_lay), "s2_tile_big_bg_efc");
		mapSkin.put(findViewById(R.id.sns_topic_item_lay), "s3_top_banner3");
		mapSkin.put(findViewById(R.id.lock_passwd_email_edt), "new_color2");
		mapSkin.put(findViewById(R.id.lock_passwd_email_lay), "rectangle_singel_selector");
	}

	@Override
	public void initData() {
		super.initData();
		// 显示之前保存的邮箱
		String tmp = SPUtil.getString(this, "PINK_DIARY", "start_email", "");
		if(!TextUtils.isEmpty(tmp)){
			// Filling the field fires afterTextChanged, so a stored valid address enables the next
			// button at once. The cursor is then moved to the end of the text.
			emailEdit.setText(tmp);
			emailEdit.setSelection(tmp.length());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 在设置模式下，后退按钮表示取消邮箱设置
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isSetupMode) {
				showCancelDialog();
				// Returning true consumes the back key, so the activity stays open unless the
				// dialog's positive choice is taken.
				return true;
			} 
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initView() {
		super.initView();
		Button clear_pwd = (Button) findViewById(R.id.setup_locker_clear_pwd);
		clear_pwd.setOnClickListener(this);
		emailEdit = (CustomClearEditText) findViewById(R.id.lock_passwd_email_edt);
		emailEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Asks for the soft keyboard on the focused field when the screen opens; onStop hides it
		// again.
		imm.showSoftInput(emailEdit, InputMethodManager.SHOW_FORCED);
	
		
		emailEdit.addTextChangedListener(this);
		nextButton = (Button) findViewById(R.id.lock_passwd_email_btn);
		// The button starts unclickable and with no click listener. afterTextChanged attaches the
		// listener only once the text matches the pattern.
		nextButton.setClickable(false);
		suggestText = (TextView) findViewById(R.id.locker_suggest);
		ImageView back = (ImageView) findViewById(R.id.setup_email_back);
		back.setOnClickListener(this);
		if(isSetupMode){
			back.setVisibility(View.GONE);
			clear_pwd.setVisibility(View.VISIBLE);
		}
	}

	private void showCancelDialog() {
		NewCustomDialog
		.showDialog(this, R.string.ui_lock_email_hint_new, R.string.ui_lock_email_hint_cancel, R.string.ui_lock_email_hint_ok, NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogInterfaceListener() {

			@Override
			public void onPositiveListener() {
				// Closes the keyboard, blanks the stored address and still opens
				// PasswdDetailSetActivity, so cancelling goes on without an email.
				KeyBoardUtils.closeKeyboard(SetupLockEmailActivity.this, getCurrentFocus());
				// 清除之前设置的邮箱
				SPUtil.put(SetupLockEmailActivity.this, "PINK_DIARY", "start_email","");
				startActivity(new Intent(SetupLockEmailActivity.this,PasswdDetailSetActivity.class));
				finish();
			}

			// Choosing cancel leaves the screen and the field unchanged.
			@Override
			public void onNegativeListener() {
			}
		});
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.setup_email_back:{
				if(isSetupMode){
					showCancelDialog();
				}else{
					// 如果是非编辑模式，那么点击后退后不保存输入的邮箱地址
					finish();
				}
				break;
			}
			case R.id.setup_locker_clear_pwd:{
				showCancelDialog();
				break;
			}
			case R.id.lock_passwd_email_btn:{
				// isClickable serves as the validity flag, so the address is saved only while the
				// latest text matched the pattern.
				if (nextButton.isClickable()) {
					SPUtil.put(this, "PINK_DIARY", "start_email", email);
					startActivity(new Intent(this, PasswdDetailSetActivity.class));
					finish();
				}
				break;
			}
		}
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	@Override
	public void afterTextChanged(Editable s) {
		email = (emailEdit.getText().toString());
		if (email.length() > 0) {
			boolean isEmailFormat = RegularUtil.getIsMatched("^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$", email);
			if (isEmailFormat) {
				nextButton.setClickable(true);
				nextButton.setOnClickListener(this);
				nextButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
			}else{
				nextButton.setBackgroundResource(R.drawable.pink_login_btn_press_bg);
				nextButton.setClickable(false);
			} 
		} else {
			nextButton.setBackgroundResource(R.drawable.pink_login_btn_press_bg);
			nextButton.setClickable(false);
		}

	}

}
