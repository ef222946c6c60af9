/*
 * A sign-up screen with two paths. The mobile path checks the phone number and an image captcha,
 * requests an SMS code, then submits the SMS code and a password; the other path submits an
 * account name and password. Either path ends in doRegist, which hashes the password and sends it
 * with device data. After a successful registration the screen routes onward through
 * goToNextScreen, fetches user info and finishes. Shared fields (registStep, imageCodeDisabled,
 * imageCodeNode, account, password, authCode) carry state between the click handler, the network
 * callbacks and handleMessage, so the order of those calls matters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ImageCodeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ImageCodeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ImageCodeVerifyResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MobileCodeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RegistResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.timer.MyCountTimer;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

/**
 * @description 注册页面
 */
public class RegistScreen extends BaseActivity implements Handler.Callback,View.OnClickListener,SkinManager.ISkinUpdate {
	private Button registerBtn;
	private CustomClearEditText accountEdit;
	private CustomClearEditText mobileEdit;
	private EditText passwordEdit;
	private EditText phonePasswordEdit;
    private EditText authCodeEdit;
	private Button getAuthCodeBtn;
	private String account,password,mobileNumber, authCode;

	private SharedPreferences preferences;
	/**
	 * Read from the "from" extra and defaults to 0; goToNextScreen compares it with FROM_MAIN and
	 * FROM_KEEP, and any other value skips both of those branches.
	 */
	private int from;
    private String logTag = "RegistScreen";
	public static final int FROM_MAIN = 1;
	public static final int FROM_KEEP = 2;
	private int resultMode = FROM_KEEP;
	/**
	 * Request code that onActivityResult compares with; only a RESULT_OK result for this code
	 * continues to the next screen.
	 */
	private int loginRequestCode = 1;
	private String appTag = "mapleapp";
	private ProgressDialog progressDialog;
	private String action = "";
	private RelativeLayout mobileRegisterLay;
	private RelativeLayout accountRegisterLay;
	private TextView switchModeTv;
	private MyCountTimer countTimer;
	/**
	 * When true the account-name layout is shown and a register click at step 1 takes the account
	 * and password fields; when false the mobile layout is used.
	 */
	private boolean isPhoneMode;
	/**
	 * 图形验证码
	 */
	private ImageView imageCodeView;
	private EditText imageCodeEdit;
	/**
	 * 0 while the phone number and captcha are being checked; set to 1 only after a successful
	 * SMS-code request, which switches the register button to final submission.
	 */
	private int registStep = 0;
	/**
	 * Holds the captcha key and image URL from the last loadImageCode response; verifyImageCode
	 * needs its key, so it stays null until that first response arrives.
	 */
	private ImageCodeNode imageCodeNode;
	private String imageCode;


    private RelativeLayout authCodeLay;
    private RelativeLayout imageCodeLay;
    private RelativeLayout mobilePasswordLay;


    private TextView modeTitleTv;
    /**
     * Set when the server returns an empty captcha key; the mobile and captcha text watchers then
     * return early, so they no longer disable the register button that loadImageCode enabled.
     */
    private boolean imageCodeDisabled;
    private String pendingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_register);
		// Must run before initView and initViewData so that from, action and preferences are set
		// before any click or callback reads them.
		loadArguments();
		initView();
		initViewData();
		updateSkin();
	}

	private void loadArguments(){
		preferences = OldSPUtil.getSp(RegistScreen.this);
		Intent intent = getIntent();
		from = intent.getIntExtra("from", 0);
		// If reading the extra throws, action falls back to an empty string; a missing extra still
		// leaves it null, and goToNextScreen checks it with ActivityLib.isEmpty before using it.
		try {
			action = getIntent().getStringExtra("action");
		} catch (Exception e) {
			action = "";
		}
	}

	@Override
	public void initView() {
		accountEdit = (CustomClearEditText) findViewById(R.id.reg_account_edt);
		passwordEdit = (EditText) findViewById(R.id.reg_passwd_edt);
		registerBtn = (Button) findViewById(R.id.reg_register_btn);
		registerBtn.setOnClickListener(this);
		findViewById(R.id.reg_btn_back).setOnClickListener(this);
		findViewById(R.id.reg_nda_txt).setOnClickListener(this);
		getAuthCodeBtn = (Button) findViewById(R.id.get_auth_code_btn);
		getAuthCodeBtn.setOnClickListener(this);
		mobileEdit = (CustomClearEditText) findViewById(R.id.reg_mobile_number_edt);

		switchModeTv = (TextView) findViewById(R.id.sns_account_register_tv);
		switchModeTv.setOnClickListener(this);
		mobileRegisterLay = (RelativeLayout) findViewById(R.id.mobile_register_lay);
		accountRegisterLay = (RelativeLayout) findViewById(R.id.account_register_lay);

		// The timer is bound to the SMS-code button; requestMobileCode starts it when a number
		// passes the check and stops it if the request fails.
		countTimer = new MyCountTimer(RegistScreen.this,getAuthCodeBtn);
		phonePasswordEdit = (EditText) findViewById(R.id.reg_phone_register_password_edt);
        authCodeEdit = (EditText) findViewById(R.id.reg_auth_code_edt);

		modeTitleTv = (TextView) findViewById(R.id.sns_phone_register_tv);

		imageCodeView = (ImageView) findViewById(R.id.get_image_code_btn);
		imageCodeView.setOnClickListener(this);

		imageCodeEdit = (EditText) findViewById(R.id.reg_image_code_edt);

		mobilePasswordLay = (RelativeLayout) findViewById(R.id.reg_mobile_register_password_lay);

		imageCodeLay = (RelativeLayout) findViewById(R.id.reg_image_code_lay);

        authCodeLay = (RelativeLayout) findViewById(R.id.reg_auth_code_lay);



	}

	@Override
	public void initViewData() {
		super.initViewData();
		//提前加载图形验证码
		loadImageCode();
		// The button stays disabled until a watcher sees both fields of its pair filled, or until
		// loadImageCode finds no captcha is needed.
		registerBtn.setEnabled(false);
		// The account and password watchers form one pair: each enables the button only when its
		// own text and the other field are both non-empty, so clearing either field disables it
		// again.
		accountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
				if (s.length() > 0 && 
						passwordEdit.getText().toString().length() > 0) {
					registerBtn.setEnabled(true);
					registerBtn.setBackgroundResource(R.drawable.pink_login_btn_selector);
					registerBtn.setTextColor(getResources().getColor(R.color.white));
				}else {
					registerBtn.setEnabled(false);
					registerBtn.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
					registerBtn.setTextColor(getResources().getColor(R.color.new_color4));
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0 && 
						accountEdit.getText().toString().length() > 0) {
					registerBtn.setEnabled(true);
					registerBtn.setBackgroundResource(R.drawable.pink_login_btn_selector);
					registerBtn.setTextColor(getResources().getColor(R.color.white));
				}else {
					registerBtn.setEnabled(false);
					registerBtn.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
					registerBtn.setTextColor(getResources().getColor(R.color.new_color4));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// The captcha and mobile watchers form a second pair with the same rule, but they do
		// nothing once imageCodeDisabled is set.
		imageCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (imageCodeDisabled) {
					return;
				}
				if (s.length() > 0 && 
						mobileEdit.getText().toString().length() > 0) {
					registerBtn.setEnabled(true);
					registerBtn.setBackgroundResource(R.drawable.pink_login_btn_selector);
					registerBtn.setTextColor(getResources().getColor(R.color.white));
				}else {
					registerBtn.setEnabled(false);
					registerBtn.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
					registerBtn.setTextColor(getResources().getColor(R.color.new_color4));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		mobileEdit.setOnTextChanged(new CustomClearEditText.OnTextChanged() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count,CustomClearEditText editText) {
				if (imageCodeDisabled) {
					return;
				}
				if (s.length() > 0 && 
						imageCodeEdit.getText().toString().length() > 0) {
					registerBtn.setEnabled(true);
					registerBtn.setBackgroundResource(R.drawable.pink_login_btn_selector);
					registerBtn.setTextColor(getResources().getColor(R.color.white));
				}else {
					registerBtn.setEnabled(false);
					registerBtn.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
					registerBtn.setTextColor(getResources().getColor(R.color.new_color4));
				}
			}
		});
	}

	/**
	 * 验证账号信息
	 * @param accountNumber
	 * @param pwd
	 * @return
	 */
	private boolean checkAccountInput(String accountNumber, String pwd) {
		// Only one toast is shown, for the first failing check: empty account, then empty
		// password, then the pattern.
		boolean isVerified = false;
		if(accountNumber == null || accountNumber.equals("")) {
			ToastUtil.makeToast(this, R.string.sq_account_null);
		}else if(pwd == null || pwd.equals("")) {
			ToastUtil.makeToast(this, R.string.sq_password_null);
		}else if (!RegularUtil.getIsMatched("^[a-zA-Z_]{1}([a-zA-Z0-9]|[._@-]){5,19}$", accountNumber)) {
			ToastUtil.makeToast(this, R.string.sq_account_error);
		}else {
			isVerified = true;
		}
		return isVerified;
	}
	@Override
	protected void onStop() {
		super.onStop();

		removeDialog(5240);

		removeDialog(5241);

		removeDialog(5242);
	}

	/**
	 * 验证验证码信息
	 * @param accountNumber
	 * @param code
	 * @return
	 */
	private boolean checkAuthCodeInput(String accountNumber,String code) {
		// The click handler passes the password as accountNumber, so the empty-code toast is
		// checked first and the empty-password toast second.
		boolean isVerified = false;
        if (ActivityLib.isEmpty(code)) {
            ToastUtil.makeToast(RegistScreen.this, R.string.input_auth_code);
        }else if(accountNumber == null || accountNumber.equals("")) {
			ToastUtil.makeToast(RegistScreen.this, R.string.sq_password_null);
		}else {
			isVerified = true;
		}
		return isVerified;
	}

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both windows are hidden because only one of the two input layouts is visible, depending
        // on the mode.
        imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);
    }
	
	private void getUserInfoAndFinish() {
		// If no current user node exists, no user-info request is made and the screen still
		// finishes.
		MyPeopleNode uibj = MyPeopleNode.getPeopleNode();
		if (uibj != null) {
			// The request is only enqueued; finish() below runs right away, so the listener
			// refresh, role/gender update and event in onSuccess happen after the screen is
			// closing.
			HttpClient.getInstance().enqueue(UserBuild.getUserInfo(uibj.getUid(), uibj.getUid(), 2), new GetUserInfoResponseHandler(RegistScreen.this){
				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					ListenerNode.getListenerNode().refreshListener(
							20008,
							20020,
							20072, 
							20075,
							20082);
					UserUtil.updateUserRoleGender(RegistScreen.this);
					RxBus.getDefault().send(new RxBusEvent(20009));
				}
			});
		}
		
		finish();
	}

	/**
	 * 创建dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Each call builds a new ProgressDialog; because callers use removeDialog rather than
		// dismissDialog, the next showDialog with the same id calls this method again and gets a
		// fresh dialog.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.load_progress));
		this.progressDialog.setIndeterminate(true);// 表示进度是否不确定
		this.progressDialog.setCancelable(false);// 是否能点击
		// Back and search keys are consumed, so together with setCancelable(false) the user cannot
		// dismiss the dialog while a request is running.
		this.progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		switch (id) {
		case 5047:
			this.progressDialog.setMessage(this.getString(R.string.sns_log_doging));
			dialog = this.progressDialog;
			break;
		case 5163:
			this.progressDialog.setMessage(this.getString(R.string.sns_reg_doging));
			dialog = this.progressDialog;
			break;
		default:
			break;
		}
		// Returns null for any id other than the two handled cases.
		return dialog;
	}

	private void showDialogSafely(int id) {
		if (!isFinishing()) {
			showDialog(id);
		}
	}
	@Override
	public boolean handleMessage(Message msg) {

		// The progress dialog for 5047 is removed on every message, whatever the message is.
		removeDialog(5047);
		switch (msg.what) {

		// Posted by verifyImageCode after the server accepts the captcha, so the SMS code is
		// requested only after a correct captcha.
		case 26033://请求短信验证码
			requestMobileCode();
			break;
			
		// Posted when the server rejects the captcha; a new image is loaded so the user gets a
		// fresh captcha instead of retrying the old key.
		case 26034://加载图形验证码失败
			loadImageCode();
			ToastUtil.makeToast(this, R.string.image_code_fail);
			break;

		}
		return super.handleMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtil.d(logTag, "onActivityResult");
		if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
			// After a successful result, goToNextScreen runs with the stored from and action
			// values and this screen is closed.
			resultMode = FROM_KEEP;
			goToNextScreen();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
				case R.id.reg_btn_back:
                    hideKeyboard();
                    finish();
					break;

                case R.id.get_image_code_btn:
                    loadImageCode();
                    break;

                case R.id.get_auth_code_btn:
					requestMobileCode();
                    break;

				case R.id.reg_register_btn://注册
					// The same button serves both steps: at step 0 it runs the phone and captcha
					// check, and at step 1 it submits the registration.
					if (registStep == 0) {
						onNextStepClicked();
					} else if (registStep == 1) {
						if (isPhoneMode) {
							account = accountEdit.getText().toString();
							password = passwordEdit.getText().toString();
							authCode = "";
							boolean isVerified = checkAccountInput(account, password);

							if(isVerified) {
								doRegist();
							}
						} else {
							password = phonePasswordEdit.getText().toString();
							authCode = authCodeEdit.getText().toString();
							boolean isVerified = checkAuthCodeInput(password,authCode);

							if(isVerified) {
								// The length check runs only after checkAuthCodeInput passes; for
								// example a password "abc12" has 5 characters and shows the
								// six-character toast without calling doRegist.
								if (password.length() < 6) {
									ToastUtil.makeToast(this, R.string.pwd_atleast_six);
								} else {
									doRegist();
								}
							}
						}
					}

					break;
				case R.id.reg_nda_txt:
					Intent intent = new Intent();
					intent.putExtra("url", ApiUtil.getSignParam("http://www.mapleapp.example/help/term_mob.html"));
					intent.setClass(this, SnsWebBrowserActivity.class);
					startActivity(intent);
					break;
			}
	}

	/**
	 * 账号注册和手机注册切换
	 */
	private void toggleRegisterMode() {
		if (isPhoneMode) {
			isPhoneMode = false;
			mobileRegisterLay.setVisibility(View.VISIBLE);
			accountRegisterLay.setVisibility(View.GONE);
			modeTitleTv.setText(getString(R.string.sns_phone_regist));
			switchModeTv.setText(getString(R.string.sns_account_regist));
		}else {
			isPhoneMode = true;
			mobileRegisterLay.setVisibility(View.GONE);
			accountRegisterLay.setVisibility(View.VISIBLE);
			modeTitleTv.setText(getString(R.string.sns_account_regist));
			switchModeTv.setText(getString(R.string.sns_phone_regist));
		}
	}

	/**
	 * 注册前需要确定手机号合法，然后获取短信验证码
	 */
	private void requestMobileCode() {
		//determine phone number is right
		mobileNumber = mobileEdit.getText().toString();
		// The number is checked in its raw form; only after it passes is the "86-" prefix added,
		// e.g. "13800000000" is sent as "86-13800000000".
		boolean isLegal = RegularUtil.checkPhoneNumber(RegistScreen.this, mobileNumber);
		if (isLegal) {
			// The countdown starts before the request is sent, which blocks repeated taps while
			// the request is pending; onFailure stops it again.
			countTimer.start();
			mobileNumber = "86-"+mobileNumber;
			HttpClient.getInstance().enqueue(LoginRegistBuild.doMobileCode(mobileNumber,"mobile_register"),new MobileCodeResponseHandler(RegistScreen.this){
				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					// The response object is cast to Boolean; only true moves the flow to step 1
					// and shows the code and password fields.
					boolean isSuccess = (Boolean) response.getObject();
					if (isSuccess) {
						registStep = 1;
						showMobileVerifyStep();
					}
				}
				@Override
				public void onFailure(int statusCode, ResponseNode errorInfo) {
					super.onFailure(statusCode, errorInfo);
					countTimer.stop();
                    // A failed SMS request also reloads the captcha, since the user goes back
                    // through the captcha step to try again.
                    loadImageCode();

				}
			});
		}
	}


    /**
     * 加载验证码
     */
    private void loadImageCode() {
        HttpClient.getInstance().enqueue(LoginRegistBuild.getImageCode(), new ImageCodeResponseHandler(RegistScreen.this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                imageCodeNode = (ImageCodeNode) response.getObject();
                // An empty captcha key means no captcha is required: the captcha row is hidden and
                // the register button is enabled at once, since no captcha text will ever fill the
                // watcher pair.
                if(ActivityLib.isEmpty(imageCodeNode.getCaptcha_key())){
                    imageCodeDisabled = true;
                    imageCodeLay.setVisibility(View.GONE);
                    registerBtn.setEnabled(true);
                    registerBtn.setBackgroundResource(R.drawable.pink_login_btn_selector);
                    registerBtn.setTextColor(getResources().getColor(R.color.white));
                }else{
                    ImageLoaderManager.getInstance().displayImage(imageCodeNode.getCaptcha_url(), imageCodeView);
                }
            }
            @Override
            public void onFailure(int statusCode, ResponseNode errorInfo) {
                super.onFailure(statusCode, errorInfo);
            }
        });
    }


	/**
	 * 进入验证手机步骤
	 */
	private void showMobileVerifyStep() {
		// The phone field is locked because the SMS code was sent to this exact number; the number
		// registered is the prefixed value already stored in account.
		mobileEdit.setEnabled(false);
		mobileEdit.setFocusable(false);
		imageCodeLay.setVisibility(View.GONE);
		registerBtn.setText(R.string.submit);
		authCodeLay.setVisibility(View.VISIBLE);
		mobilePasswordLay.setVisibility(View.VISIBLE);
	}

	/**
	 * 验证图形验证码
	 */
	private void verifyImageCode() {

		// Without a loaded captcha key there is nothing to verify against, so the user is asked to
		// tap the image to load one.
		if (imageCodeNode == null || ActivityLib.isEmpty(imageCodeNode.getCaptcha_key())) {
			ToastUtil.makeToast(RegistScreen.this, getString(R.string.imagecode_click_hint));
			return;
		}

		imageCode = imageCodeEdit.getText().toString();
		HttpClient.getInstance().enqueue(LoginRegistBuild.verifyImageCode(imageCodeNode.getCaptcha_key(),imageCode),new ImageCodeVerifyResponseHandler(RegistScreen.this){
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				boolean isSuccess = (Boolean) response.getObject();
				if (isSuccess) {

					// The result goes through the activity's handler, so the next action (SMS
					// request or captcha reload) runs in handleMessage rather than inside this
					// callback.
					handler.sendEmptyMessage(26033);
				} else {

					handler.sendEmptyMessage(26034);
				}
			}
			@Override
			public void onFailure(int statusCode, ResponseNode errorInfo) {
				super.onFailure(statusCode, errorInfo);
				// A network failure during verification also loads a new captcha, so the next
				// attempt uses a fresh key.
				loadImageCode();
			}
		});
	}



	/**
	 * 点击下一步，校验手机号后请求短信验证码
	 */
	private void onNextStepClicked() {
		if (NetUtils.isConnected(RegistScreen.this)) {
			// The registered account in mobile mode is the phone number with the "86-" prefix,
			// e.g. "13800000000" becomes "86-13800000000"; doRegist later sends this value as the
			// account.
			account = mobileEdit.getText().toString();
			imageCode = imageCodeEdit.getText().toString();
			boolean isMobileLegal = RegularUtil.checkPhoneNumber(RegistScreen.this, account);
			account = "86"+"-"+account;
			// When the captcha is disabled, requestMobileCode does its own number check; otherwise
			// an invalid number stops here and no captcha is verified.
			if (imageCodeDisabled) {
				requestMobileCode();
			} else {
				if (isMobileLegal) {
					verifyImageCode();
				}
			}
		}else {
			ToastUtil.makeToast(RegistScreen.this, R.string.sns_offline);
		}
	}

	/**
	 * 进行成功注册接口
	 */
	private void doRegist(){
		// The password is sent only as a lowercase MD5 hex digest, never as the typed text.
		String enpasswod = SecurityLib.EncryptToMD5(password);
		enpasswod = enpasswod.toLowerCase();
		String version = "";
		String cmcc = HardwareUtil.GetDeviceName()+"_"+HardwareUtil.getClientOsVer()+"_"+AppUtils.getVersionName(RegistScreen.this);
		// Spaces are replaced so the version tag holds no spaces; for example device "Pixel 4", OS
		// "10" and app "3.2" give "Pixel_4_10_3.2".
		version = cmcc.replace(" ", "_");
		int channel = HardwareUtil.GetPinkChannel(RegistScreen.this);
		// The device mark is read from the "tempa" preferences under "device_mark511" with an
		// empty-string default.
		String deviceMark = SPUtil.getString(RegistScreen.this, "tempa", "device_mark511", "");
		if (null == deviceMark) {
			if (deviceMark == null || deviceMark == "") {deviceMark = HardwareUtil.getSoleClientUUID(RegistScreen.this);}
			SPUtil.put(RegistScreen.this, "tempa", "device_mark511", deviceMark);
		}
        // Shows the progress dialog for the registration request; both callbacks remove it.
        showDialog(5163);
        PinkClickEvent.onEvent(RegistScreen.this, "s_regch");
		HttpClient.getInstance().enqueue(
				LoginRegistBuild.doRegist(account, enpasswod, "","", version, channel, deviceMark,authCode),new RegistResponseHandler(RegistScreen.this) {
					@Override
					public void onFailure(int statusCode, ResponseNode errorInfo) {
                        super.onFailure(statusCode, errorInfo);
                        // In mobile mode a failed registration reloads the captcha.
                        if (!isPhoneMode) {
                            loadImageCode();
                        }
						removeDialog(5163);
					}
					@Override
					public void onSuccess(HttpResponse response) {
						super.onSuccess(response);
						removeDialog(5163);
                        hideKeyboard();

                        // Routing happens before getUserInfoAndFinish, so the result intent or the
                        // next activity is set up before this screen finishes.
                        goToNextScreen();
                        getUserInfoAndFinish();

						UserUtil.updateUserRoleGender(RegistScreen.this);
						// Sent after the registration succeeds, separately from the event sent
						// when user info arrives.
						RxBus.getDefault().send(new RxBusEvent(20118));


						// 刷新IM会话
						PinkImService.getInstance().refreshAllSession();
					}
				});
	}

	@Override
	public void initSkin() {
		// Maps view ids to skin resource names; updateSkin fills this map and then applies it, so
		// a new skinned view needs an entry here.
		mapSkin.put(R.id.sns_register_lay,"s2_tile_big_bg_efc");
		mapSkin.put(R.id.reg_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.reg_useraccount_lay, "rectangle_top_selector");
		mapSkin.put(R.id.reg_userpwd_lay, "rectangle_center_selector");
		mapSkin.put(R.id.reg_mobile_number_lay, "rectangle_top_selector");
        mapSkin.put(R.id.reg_auth_code_lay, "rectangle_center_selector");
		mapSkin.put(R.id.reg_mobile_register_password_lay, "rectangle_bottom_selector");
		mapSkin.put(R.id.reg_image_code_lay, "rectangle_center_selector");
	}


	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	/**
	 * 进入下一个页面
	 */
	private void goToNextScreen() {
		// When launchPreActivity is set, the main activity is started with CLEAR_TOP, which brings
		// an existing instance forward and removes activities above it, and the from and action
		// values are ignored.
		if (launchPreActivity) {
			Intent intent = new Intent(RegistScreen.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("launch_pre_activity", true);
			intent.putExtra("fromLogin", 1);
			startActivity(intent);
		}else {
			switch (from) {
			case FROM_KEEP:
				Intent intent = new Intent(RegistScreen.this, KeepDiaryActivity.class);
				// For FROM_KEEP nothing is started; the caller receives RESULT_OK when this screen
				// finishes.
				setResult(RESULT_OK, intent);
				break;
			case FROM_MAIN:
				Intent intent2 = new Intent(RegistScreen.this,MainActivity.class);
				intent2.putExtra("fromLogin", 1);
				startActivity(intent2);
				break;
		}

		// This check is inside the else branch, so the action is opened only when
		// launchPreActivity is not set; an empty or null action is skipped.
		if (!ActivityLib.isEmpty(action)) {
			ActionUtil.goActivity(action, RegistScreen.this);
		}
	   }
	}
	
}
