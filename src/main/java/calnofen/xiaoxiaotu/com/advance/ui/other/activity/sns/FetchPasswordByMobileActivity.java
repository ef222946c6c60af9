/*
 * Runs password recovery by mobile number behind an image captcha. On start a captcha is fetched;
 * if the server returns no captcha key, the captcha row is hidden and codeState is set to 1 so the
 * SMS code can be requested directly. Otherwise a tap on the code button first verifies the
 * captcha. The result comes back as a handler message, and handleMessage then requests the SMS
 * code or reloads the captcha. A successful SMS send locks the number, hides the captcha row and
 * enables the submit button. Submitting checks the SMS code and opens ResetPasswordActivity with
 * the prefixed number and the code.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ImageCodeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ImageCodeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ImageCodeVerifyResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MobileCodeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.datetime.timer.MyCountTimer;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class FetchPasswordByMobileActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate{
	
	
	private Button loginButton;
	private CustomClearEditText mobileInput;
	private EditText authCodeInput;
	private EditText imageCodeInput;
	private Button authCodeButton;
	private TextView unusableTextView;
	private RelativeLayout imageCodeLayout;
	
	private MyCountTimer countTimer;
	/**
	 * Null until loadImageCode succeeds and replaced on every reload; verifyImageCode needs its
	 * captcha key.
	 */
	private ImageCodeNode imageCodeNode;
	
	private ImageView imageCodeView;
	// set when the server returns no image code
	private boolean noImageCode;
	
	/**
	 * 0 means the captcha must be verified before an SMS code is requested; 1 means the code
	 * button requests the SMS code directly. It becomes 1 when the server returns no captcha or
	 * after a successful SMS send.
	 */
	private int codeState = 0;
	/**
	 * Shared between the request methods and their callbacks; each method reads them again from
	 * the inputs before use.
	 */
	private String mobileNumber , authCode, imageCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sns_fetch_pwd_by_mobile);
		
		initView();
		
		// Must follow initView, because the countdown is built on authCodeButton, which initView
		// looks up.
		initRMethod();
		
		initViewData();
		updateSkin();
	}

	
	@Override
	public void initView() {
		findViewById(R.id.sns_fetchpwd_btn_back).setOnClickListener(this);
		loginButton = (Button)findViewById(R.id.sns_fetchpwd_login_btn);
		loginButton.setOnClickListener(this);
		
		unusableTextView = (TextView)findViewById(R.id.mobile_unusable_tv);
		unusableTextView.setOnClickListener(this);
		
		authCodeButton = (Button) findViewById(R.id.get_auth_code_btn);
		authCodeButton.setOnClickListener(this);
		mobileInput = (CustomClearEditText)findViewById(R.id.mobile_number_edt);
		authCodeInput = (EditText)findViewById(R.id.auth_code_edt);
		imageCodeInput   = (EditText) findViewById(R.id.reg_image_code_edt);
		
		imageCodeView = (ImageView)findViewById(R.id.get_image_code_btn);
		imageCodeView.setOnClickListener(this);
		imageCodeLayout = (RelativeLayout)findViewById(R.id.reg_image_code_lay);
	}
	
	@Override
	public void initRMethod() {
		countTimer = new MyCountTimer(this,authCodeButton);
	}
	
	@Override
	public void initViewData() {
		super.initViewData();
		
		// The captcha fetch is asynchronous. Both buttons start disabled until the text watchers
		// below, or a missing-captcha reply, enable them.
		loadImageCode();
		
		authCodeButton.setEnabled(false);
		loginButton.setEnabled(false);
		
		imageCodeInput.addTextChangedListener(new TextWatcher() { 
			@Override 
			public void onTextChanged(CharSequence s, int start, 
									  int before, int count) {
				// The code button turns active only when both the captcha field and the number
				// field have text; for example, a typed number with an empty captcha field gives
				// the disabled grey style. When there is no captcha, the watchers leave the button
				// as loadImageCode set it.
				if(!noImageCode){
					if(s.length()>0&&mobileInput.getText().length()>0){
						authCodeButton.setEnabled(true);
						authCodeButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
						authCodeButton.setTextColor(getResources().getColor(R.color.white));
					}else{
						authCodeButton.setEnabled(false);
						authCodeButton.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
						authCodeButton.setTextColor(getResources().getColor(R.color.new_color4));
					}
				}
			} 

			@Override 
			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) { 
			} 
			@Override 
			public void afterTextChanged(Editable s) { 
			} 
		}); 
		
		mobileInput.setOnTextChanged(new CustomClearEditText.OnTextChanged() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count, CustomClearEditText editText) {
				// Mirrors the captcha watcher for the number field, so the button state is right
				// whichever field is filled last.
				if(!noImageCode){
					if(s.length()>0&&imageCodeInput.getText().length()>0){
						authCodeButton.setEnabled(true);
						authCodeButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
						authCodeButton.setTextColor(getResources().getColor(R.color.white));
					}else{
						authCodeButton.setEnabled(false);
						authCodeButton.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
						authCodeButton.setTextColor(getResources().getColor(R.color.new_color4));
					}
				}
			}
		});
	}
	
	private void loadImageCode(){
		
		HttpClient.getInstance().enqueue(LoginRegistBuild.getImageCode(), 
				new ImageCodeResponseHandler(this){
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				
				imageCodeNode = (ImageCodeNode)response.getObject();
				
				// An empty captcha key means the server needs no captcha, so the row is hidden,
				// codeState becomes 1 and the code button is enabled. The early return skips
				// loading an image.
				if(ActivityLib.isEmpty(imageCodeNode.getCaptcha_key())){
					
					noImageCode = true;
					imageCodeLayout.setVisibility(View.GONE);
					codeState = 1;
					authCodeButton.setEnabled(true);
					authCodeButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
					authCodeButton.setTextColor(getResources().getColor(R.color.white));
					return;
				}
				// The captcha image is loaded from the returned URL into the tappable view;
				// tapping it calls loadImageCode again.
				ImageLoaderManager.getInstance().displayImage(imageCodeNode.getCaptcha_url(), imageCodeView);
			};
			
			public void onFailure(int statusCode, ResponseNode node) {
				super.onFailure(statusCode, node);
			};
		});
	
		
	}
	
	private void verifyImageCode(){
		
		// Verification needs a captcha key from a completed fetch; without one the user is told to
		// tap the image to get a captcha.
		if(imageCodeNode!=null&&!ActivityLib.isEmpty(imageCodeNode.getCaptcha_key())){
			HttpClient.getInstance().enqueue(LoginRegistBuild.verifyImageCode(imageCodeNode.getCaptcha_key(), imageCode), new ImageCodeVerifyResponseHandler(this){
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					Boolean result = (Boolean)response.getObject();
					
					if(result){
						// The result is posted as message 26033 or 26034 and handled in
						// handleMessage below.
						FetchPasswordByMobileActivity.this.handler.sendEmptyMessage(26033);
					}else{
						FetchPasswordByMobileActivity.this.handler.sendEmptyMessage(26034);
					}
				};
				
				public void onFailure(int statusCode, ResponseNode node) {
					super.onFailure(statusCode, node);
					// After a failed verification call a fresh captcha is fetched, so the user
					// does not retry against the old one.
					loadImageCode();
				};
			});
		}else{
			ToastUtil.makeToast(this,getString(R.string.imagecode_click_hint));
		}
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// 26033 goes on to request the SMS code; 26034 fetches a new captcha and shows the failure
		// toast. Every message is then also passed to the base implementation.
		switch (msg.what) {
		// image code verified
		case 26033:
			requestMobileCode();
			break;
		// image code rejected
		case 26034:
			loadImageCode();
			ToastUtil.makeToast(this, R.string.image_code_fail);
			break;
		}
		
		return super.handleMessage(msg);
	}
	
	private void validateBeforeImageCheck(){
		// Copies all three inputs into the shared fields before verifying, because verifyImageCode
		// sends the imageCode field.
		if (!NetUtils.isConnected(this)) {
			ToastUtil.makeToast(this, R.string.sns_offline);
		} else {
			mobileNumber = mobileInput.getText().toString();
			authCode = authCodeInput.getText().toString();
			imageCode = imageCodeInput.getText().toString();
			if (!RegularUtil.checkPhoneNumber(this, mobileNumber)) {
			} else {
				verifyImageCode();
			}
		}
	}

	/***
	 * 修改密码逻辑处理
	 */
	private void submitMobileCode(){
		// The number is read again from the input here, so the 86- prefix added below is applied
		// once per submit and never stacked.
		mobileNumber = mobileInput.getText().toString();
		authCode = authCodeInput.getText().toString();
		
		if(ActivityLib.isEmpty(authCode)){
			
			ToastUtil.makeToast(this, R.string.input_auth_code);
			
		}else{
			// For example, 12345 becomes 86-12345; that prefixed form is sent for checking and is
			// also passed on to ResetPasswordActivity as mobile.
			mobileNumber = "86-"+mobileNumber;
			HttpClient.getInstance().enqueue(
					LoginRegistBuild.checkMobileCode(mobileNumber, 
							"mobile_resetpasswd", 
								authCode),
							new MobileCodeResponseHandler(this){
				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					
					// This runs on any success callback without reading the response object. The
					// reset screen gets the number and the code under the keys mobile and code.
					Intent intent = new Intent(FetchPasswordByMobileActivity.this,ResetPasswordActivity.class);
					intent.putExtra("mobile", mobileNumber);
					intent.putExtra("code", authCode);
					FetchPasswordByMobileActivity.this.startActivity(intent);
					FetchPasswordByMobileActivity.this.finish();
				}
				@Override
				public void onFailure(int statusCode, ResponseNode node) {
					super.onFailure(statusCode, node);
					LogUtil.d(FetchPasswordByMobileActivity.this.TAG, "onFailure");
				}
				
			});
			
		}
		
	}
	
	private boolean validateInputs(String mobileNumber, String authCode, String imageCode){
		
		if(!RegularUtil.checkPhoneNumber(this, mobileNumber)){
			return false;
		}
		if(ActivityLib.isEmpty(authCode)){
			ToastUtil.makeToast(this, R.string.input_auth_code);
			return false;
		}
		if(ActivityLib.isEmpty(imageCode)){
			ToastUtil.makeToast(this, R.string.input_image_code);
			return false;
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//back button
		case R.id.sns_fetchpwd_btn_back:
			finish();
			break;
		//login button
		case R.id.sns_fetchpwd_login_btn:
			submitMobileCode();
			break;
		case R.id.get_auth_code_btn:
			// The captcha step is skipped once codeState is 1, so after a successful send a resend
			// tap goes straight to the SMS request.
			if(codeState==0){
				validateBeforeImageCheck();
			}else if(codeState==1){
				requestMobileCode();
			}
			break;
		case R.id.get_image_code_btn:
			loadImageCode();
			break;
		case R.id.mobile_unusable_tv:
			NewCustomDialog.showSingleDialog(this,R.string.mobile_unusable_notice);
			break;
		}
	}
	
	
	/**
	 * Reads and validates the number again, so a change made after captcha verification is what
	 * gets sent.
	 */
	private void requestMobileCode(){
		
		mobileNumber = mobileInput.getText().toString();
		if(!RegularUtil.checkPhoneNumber(this, mobileNumber)){
			
		}else{
			
			// The countdown starts before the request goes out; onFailure stops it and fetches a
			// new captcha.
			countTimer.start();
			mobileNumber = "86-"+mobileNumber;
			HttpClient.getInstance().enqueue(LoginRegistBuild.doMobileCode(mobileNumber, "mobile_resetpasswd"), new MobileCodeResponseHandler(this){
				
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					Boolean result = (Boolean)response.getObject();
					// On true, codeState becomes 1 so later taps skip the captcha, and the number
					// is locked so the code stays tied to it.
					if(result){
						codeState = 1;
						lockMobileInput();
					}
				};
				
				public void onFailure(int statusCode, ResponseNode node) {
					super.onFailure(statusCode, node);
					countTimer.stop();
					loadImageCode();
				};
				
			});
		}
	}
	
	private void lockMobileInput(){
		// The isEnabled guard makes the lock run only once, even if the SMS code is resent and
		// succeeds again.
		if(mobileInput.isEnabled()){
			mobileInput.setEnabled(false);
			mobileInput.setFocusable(false);
			imageCodeLayout.setVisibility(View.GONE);
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
			loginButton.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Maps each layout id to a skin resource name. The captcha row and the code row share the
	 * centre selector between the top-styled number row and the rows below.
	 */
	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.sns_fetch_pwd_by_mobile_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.sns_fetchpwd_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.mobile_number_lay, "rectangle_top_selector");
		mapSkin.put(R.id.reg_image_code_lay, "rectangle_center_selector");
		mapSkin.put(R.id.auth_code_lay, "rectangle_center_selector");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
		
	}
	

}
