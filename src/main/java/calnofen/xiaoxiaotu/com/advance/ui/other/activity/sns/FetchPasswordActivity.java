/*
 * Runs a two-step password recovery by email. In step 0 the user enters an address, which is
 * checked for connectivity and with a regex before a reset-purpose email code is requested. A true
 * reply swaps the account row for a read-only email row and a code row, starts the countdown on
 * the code button and sets step to 1. In step 1 the same next button sends the email and the
 * entered code for checking. A true reply opens ResetPasswordActivity with both values and closes
 * this screen. The back image undoes step 1 or, in step 0, leaves.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CommonResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.datetime.timer.MyCountTimer;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/***
 * 取回密码(邮箱)Activity
 * 
 */
public class FetchPasswordActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
	/**
	 * Only mobile_resetpasswd is used in this screen; its toString name is sent as the purpose of
	 * both the email code request and the code check.
	 */
	public static enum waysNum {
		mobile_register,
		mobile_bind,
		mobile_resetpasswd;
	}

	// 邮箱输入框
	private EditText emailInput;
	private RelativeLayout mailCodeLayout;
	private RelativeLayout accountLayout;
	private EditText mailCodeInput;
	private Button nextButton;
	private RelativeLayout mailLayout;
	private TextView mailTextView;
	
	/**
	 * Countdown bound to the code button, created in onCreate with that button; started when a
	 * code is first granted and again on each resend tap.
	 */
	private MyCountTimer countTimer;
	private TextView hintView;
	private String hintMessage;
	
	//保存当前的事选择的哪种step（0：邮箱，1：验证码）
	private int step = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_fetch_pwd);

		ImageView backImg = (ImageView) findViewById(R.id.sns_fetchpwd_btn_back);
		
		Button codeButton = (Button)findViewById(R.id.mail_code_btn);
		codeButton.setOnClickListener(this);
		
		mailCodeInput = (EditText)findViewById(R.id.mail_code_edt);
		countTimer = new MyCountTimer(this,codeButton);
		accountLayout = (RelativeLayout)findViewById(R.id.reg_useraccount_lay);
		mailLayout = (RelativeLayout)findViewById(R.id.mail_lay);
		mailCodeLayout = (RelativeLayout)findViewById(R.id.mail_code_lay); 
		mailTextView = (TextView)findViewById(R.id.mail_tv);
		
		
		// In step 1, back returns to email entry instead of closing: it shows the account row,
		// hides the two code rows, makes the email field focusable again, resets step and clears
		// any typed code so it is not checked against a new email.
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(step == 0){
					FetchPasswordActivity.this.finish();
				}else{
					accountLayout.setVisibility(View.VISIBLE);
					mailLayout.setVisibility(View.GONE);
					mailCodeLayout.setVisibility(View.GONE);
					emailInput.setCursorVisible(true);
					emailInput.setFocusable(true);
					emailInput.setFocusableInTouchMode(true);
					emailInput.requestFocus();
					step = 0;
					mailCodeInput.setText("");
				}
			}
		});

		nextButton=(Button) findViewById(R.id.sns_fetchpwd_login_btn);
		// One button serves both steps, so its action is chosen by the current value of step
		// rather than by separate listeners.
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(step == 0){
					requestEmailCode();
				}else{
					verifyEmailCode();
				}
			}
		});

		// The hint is two string resources joined by a newline.
		hintMessage = getString(R.string.ui_parm_pwdbk_2)+"\n";
		hintMessage += getString(R.string.app_support_email);
		hintView = (TextView)findViewById(R.id.snsfetchpwd_hint);
		// emailInput is looked up after the listeners above are attached; that works because those
		// listeners read it only when clicked, which happens after onCreate returns.
		emailInput = (EditText) findViewById(R.id.sns_fetchpwd_email_edt);
		hintView.setText(hintMessage);
		updateSkin();
	}
	
	
	private void requestEmailCode(){
		
		// Connectivity is checked before the address, so an offline user sees the offline toast
		// even when the email is malformed.
		if (!NetUtils.isConnected(FetchPasswordActivity.this)) {
			ToastUtil.makeToast(FetchPasswordActivity.this, R.string.sns_offline);
		} else {
			
			final String email = emailInput.getText().toString().trim();
			if (!RegularUtil.getIsMatched("^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$", email)) {
				ToastUtil.makeToast(FetchPasswordActivity.this, R.string.sq_email_error);
			} else {
				PinkClickEvent.onEvent(FetchPasswordActivity.this,"s_fetchpwd");
				CommonResponseHandler responseHandler = new CommonResponseHandler(this) {
					@Override
					public void onSuccess(HttpResponse response) {
						super.onSuccess(response);
						Boolean result = (Boolean) response.getObject();
						// Only a true result advances the flow: the code UI appears, the entered
						// address is copied into mailTextView, focus moves to the code field and
						// step becomes 1. On false the screen stays in step 0.
						if (result) {
							countTimer.start();
							accountLayout.setVisibility(View.GONE);
							mailLayout.setVisibility(View.VISIBLE);
							mailCodeLayout.setVisibility(View.VISIBLE);
							mailTextView.setText(emailInput.getText().toString().trim());
							mailCodeInput.setFocusable(true);
							mailCodeInput.setFocusableInTouchMode(true);
							mailCodeInput.requestFocus();
							step = 1;
						}
					}
				};
				HttpClient.getInstance().enqueue(UserBuild.getEmailCode(email, waysNum.mobile_resetpasswd.toString()),responseHandler);
			}
			
		}
	}
	
	private void verifyEmailCode(){
		final String autoCode = mailCodeInput.getText().toString().trim();
		// The email is read again from the hidden email field, which keeps its text after step 1
		// hides the account row.
		final String email = emailInput.getText().toString().trim();
		if(ActivityLib.isEmpty(autoCode)){
			ToastUtil.makeToast(FetchPasswordActivity.this, R.string.input_auth_code);
		}else{
			CommonResponseHandler responseHandler = new CommonResponseHandler(this) {
				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					Boolean result = (Boolean) response.getObject();
					// On true, the email and the verified code are handed to ResetPasswordActivity
					// under the keys email and code, and this screen finishes so back does not
					// return to it.
					if (result) {
						Intent intent = new Intent(FetchPasswordActivity.this,ResetPasswordActivity.class);
						intent.putExtra("email", email);
						intent.putExtra("code", autoCode);
						FetchPasswordActivity.this.startActivity(intent);
						FetchPasswordActivity.this.finish();
					}
				}
			};
			HttpClient.getInstance().enqueue(UserBuild.checkEmailCode(email, autoCode, waysNum.mobile_resetpasswd.toString()), responseHandler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mail_code_btn:
			// Resend starts the countdown and queues a new code request for the current email,
			// with no response handler attached.
			countTimer.start();
			HttpClient.getInstance().enqueue(UserBuild.getEmailCode(emailInput.getText().toString().trim(), waysNum.mobile_resetpasswd.toString()));
			break;
		}
	}


	/**
	 * Maps each layout id to a skin resource name. updateSkin rebuilds the map through this method
	 * before applying it.
	 */
	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.sns_fetch_pwd_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.sns_fetchpwd_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.reg_useraccount_lay, "rectangle_singel_selector");
		mapSkin.put(R.id.mail_lay, "rectangle_singel_selector");
		mapSkin.put(R.id.mail_code_lay, "rectangle_bottom_selector");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
		
	}
}
