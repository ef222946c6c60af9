/*
 * Drives a screen where the user types a four-digit lock passcode, either to reach email setup, to
 * turn the lock off, or to change the passcode; the "editPasswd_type" extra picks the mode. Each
 * completed entry reaches onInputFinish, which digests it with XxtSecurity.EncryptToMD5 and
 * compares the result with the stored "start_lock" value. A wrong entry goes through errorPwd,
 * which raises a persisted failure counter and sends message 33000, so handleMessage clears the
 * grid 200 ms later. Changing the passcode runs in three stages (old code, new code,
 * confirmation), tracked by isVerifyingOld and firstInput.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsSettingScreen;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtSecurity;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.passwdlock.GridPasswordView;

public class SetEditPasswdActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate,
		GridPasswordView.OnPasswordChangedListener {

	private TextView titleText,errorTimesText;
	/**
	 * The first entry of the new passcode, kept in plain form in memory only; it is null while
	 * that entry is awaited and is reset to null when the confirmation differs.
	 */
	private String firstInput;
	private String logTag = "SetEditPasswdActivity";
	private GridPasswordView passwordView;
	/**
	 * Stays true in mode 2 until the old passcode matches; later entries are then treated as the
	 * new passcode.
	 */
	private boolean isVerifyingOld = true;
	/**
	 * 0 is email setup, 1 closes the lock and 2 changes the passcode; it is -1 when the extra is
	 * absent, and then no label is set and onInputFinish matches no case.
	 */
	private int editType;
	private HashMap<Object, Object> skinItems = new HashMap<Object, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwd_edit_set);
		// initIntent has to run before initView, because initView's switch on editType picks the
		// labels.
		initIntent();
		initView();
		updateSkin();
	}

	@Override
	public void initIntent() {
		if (null != getIntent()) {
			editType = getIntent().getIntExtra("editPasswd_type", -1);
		}
	}

	@Override
	public void initView() {
		titleText = findViewById(R.id.set_lock_edit_txt);
		findViewById(R.id.setup_edit_back).setOnClickListener(this);
		// Created here so that updateSkin, called next in onCreate, has a helper to apply
		// skinItems.
		skinResourceUtil = new SkinResourceUtil(this);
		TextView setup_lock_txt = findViewById(R.id.ui_lock_tv);
		passwordView = findViewById(R.id.gpvNormal);
		passwordView.requestFocusView();
		passwordView.setOnClickListener(this);
		passwordView.setOnPasswordChangedListener(this);
		errorTimesText = findViewById(R.id.error_passwd_times);
		switch (editType) {
		case 0: // 设置邮箱
			setup_lock_txt.setText(getResources().getString(R.string.ui_lock_email_set));
			break;
		case 1: // 关闭密码锁
			setup_lock_txt.setText(getResources().getString(R.string.ui_lock_pass_detail_set_close));
			break;
		case 2: // 修改密码
			titleText.setText(R.string.ui_lock_tip);
			setup_lock_txt.setText(getResources().getString(R.string.ui_lock_pass_detail_pwd_update1));
			break;
		}
	}

	private void handleBack() {
		if (1 == editType) {
			// 关闭密码锁时未输入完整密码就返回，通知调用方
			if (passwordView.getPassWord().length() != 4) {
				setResult(6);
			}
		}
		hideKeyboard();
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void initSkin() {
		skinItems.put(R.id.cnt_parm_passwd_edit_lay, "s2_tile_big_bg_efc");
		skinItems.put(R.id.sns_topic_item_lay, "s3_top_banner3");
		skinItems.put(R.id.set_lock_edit_txt, "new_color2");
		skinItems.put(R.id.error_passwd_times, "new_color2");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(skinItems);
	}

	public void errorPwd() {
		passwordView.requestFocusView();
		recordErrorAttempt();
		// The clear is delayed so the last typed digit stays visible for 200 ms before the grid
		// empties.
		handler.sendEmptyMessageDelayed(33000, 200);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg == null) {
			return false;
		}
		switch (msg.what) {
		case 33000: // 清空已输入的密码
			passwordView.clearPassword();
			break;
		default:
		}

		return super.handleMessage(msg);
	}

	private void recordErrorAttempt() {
		// The count is read before it is incremented, so the label uses the old value: on the
		// first failure 0 is read, the label shows 4 and 1 is stored.
		int errorTimes = SPUtil.getInt(this, "error_passwd_times");
		errorTimesText.setText(getString(R.string.ui_lock_pass_error_times,(4 - errorTimes)));
		SPUtil.put(this, "error_passwd_times", errorTimes + 1);
		errorTimesText.setVisibility(View.VISIBLE);
		// Because the check uses the value read before the increment, the fifth consecutive
		// failure (stored 4) records the current time as "lock_device_time" and opens
		// LockPinkActivity.
		if(errorTimes>=4){
			SPUtil.put(this, "passcode", "lock_device_time",System.currentTimeMillis()+"");
			Intent intent = new Intent();
			intent.setClass(this, LockPinkActivity.class);
			hideKeyboard();
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike handleBack, this sets result 6 in every mode when fewer than four digits were
			// typed; super still runs, so default back handling follows.
			if (passwordView.getPassWord().length() != 4) {
				setResult(6);
			}
			finish();
			hideKeyboard();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		passwordView.requestFocusView();
		// A counter reset to zero hides the failure label; a nonzero count leaves the label as it
		// was last set.
		if(SPUtil.getInt(this, "error_passwd_times")==0){
			errorTimesText.setVisibility(View.GONE);
			errorTimesText.setText(getString(R.string.ui_lock_pass_error_times,0));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the keyboard that requestFocusView brought up once the screen is no longer
		// visible.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setup_edit_back:
			handleBack();
			break;
		case R.id.gpvNormal:
			passwordView.requestFocusView();
			break;
		}
	}

	@Override
	public void onTextChanged(String psw) {

	}

	@Override
	public void onInputFinish(String psw) {

		switch (editType) {
		case 0:
			// 之前设置了密码才允许进入此流程，添加一层验证确定是他本人操作的，此密码要与之前设置的一致
			String tmp = SPUtil.getString("passcode", "start_lock", this);
			if (!TextUtils.isEmpty(tmp)) {
				String input = XxtSecurity.EncryptToMD5(psw);
				if (!input.equals(tmp)) {
					errorPwd();
				} else {
					SPUtil.remove(this, "passcode", "auto_lock_time");
					// 密码输入正确后需要移除错误次数记录
					SPUtil.remove(this, "error_passwd_times");
					Intent intent = new Intent();
					intent.setClass(this, SetupLockEmailActivity.class);
					startActivity(intent);
					hideKeyboard();
					finish();
				}
			}
			break;
		case 1:
			// 先要判断是否有输入
			if (!TextUtils.isEmpty(psw)) {
				String input = XxtSecurity.EncryptToMD5(psw);
				if (!input.equals(SPUtil.getString("passcode", "start_lock", this))) {
					errorPwd();
				} else {
					/**
					 * 当此界面作为关闭密码锁功能的界面时，需要去掉密码锁相关的设置信息，还需要进入到SnsSettingScreen
					 */
					SPUtil.remove(this, "passcode", "start_lock");
					SPUtil.remove(this, "passcode", "auto_lock_time");
					// Closing the lock removes the passcode together with the auto-lock and email
					// entries.
					SPUtil.remove(this, "PINK_DIARY", "start_email");

					// 密码输入正确后需要移除错误次数记录
					SPUtil.remove(this, "error_passwd_times");
					SPUtil.remove(this, "passcode", "auto_lock_app_to_back");

					Intent intent = new Intent();
					// FLAG_ACTIVITY_CLEAR_TOP returns to an existing SnsSettingScreen in the task
					// and drops the activities above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(this, SnsSettingScreen.class);
					startActivity(intent);
					hideKeyboard();
					finish();

				}
			}
			break;
		case 2:
			if (isVerifyingOld) {
				String code = SPUtil.getString("passcode", "start_lock", this);
				String input = XxtSecurity.EncryptToMD5(psw);
				if (!input.equals(code)) {
					// After a wrong old passcode, the title goes back to the first prompt, and
					// isVerifyingOld stays true.
					titleText.setText(R.string.ui_lock_tip);
					errorPwd();
				} else {
					titleText.setText(R.string.ui_lock_tip_new);
					passwordView.requestFocus();
					// Once the old passcode is verified, the failure label is hidden for the
					// new-code stages.
					errorTimesText.setVisibility(View.GONE);
					isVerifyingOld = false;
					// 延迟来清除密码输入界面以便看到输入的成功的状态
					handler.sendEmptyMessageDelayed(33000, 200);
				}

			} else {
				// 再次输入自己的密码锁--------输入两次
				if (null == firstInput) {
					firstInput = psw;
					// 改变提示
					titleText.setText(R.string.ui_lock_tip_new_valid);
					// 延迟来清除密码输入界面以便看到输入的成功的状态
					handler.sendEmptyMessageDelayed(33000, 200);
				} else {
					// On a mismatch, both entries are discarded and the user restarts at the
					// new-code prompt.
					if (!firstInput.equals(psw)) {
						// 密码不一致
						titleText.setText(R.string.ui_lock_tip_new);
						firstInput = null;
						handler.sendEmptyMessageDelayed(33000, 200);
					} else {
						// 密码一致
						SPUtil.put(this, "passcode", "start_lock",
								XxtSecurity.EncryptToMD5(psw));
						// 密码输入正确后需要移除错误次数记录
						SPUtil.remove(this, "error_passwd_times");
						// 密码输入正确后需要移除上次禁用此app的时间记录
						SPUtil.remove(this, "passcode", "lock_device_time");
						/**
						 * 当此界面作为修改密码的页面时，那么需要进入到PasswdDetailSetActivity
						 */
						Intent intent = new Intent();
						intent.setClass(this, PasswdDetailSetActivity.class);
						startActivity(intent);
						hideKeyboard();
						finish();
					}
				}
			}
			break;
		}

	}
}
