/*
 * Runs a screen that links, changes or verifies the user's mobile number in two stages, tracked by
 * the stage field. In stage 0 the number is checked, either through an image captcha or, when the
 * server returns no captcha, through a phone-number lookup. Either way the flow ends in
 * requestMobileCode, which asks the server to text a code. When that request succeeds, stage
 * becomes 1 and the layout switches to code and password entry. A second submit then sends
 * pendingAction's flow to MobileAuthPresenter (authentication) or ChangePhonePresenter
 * (bind/update), and success posts an RxBus event and closes the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ImageCodeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.ChangeBindPhone;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ImageCodeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ImageCodeVerifyResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MobileCodeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.ChangePhonePresenter;
import calnofen.xiaoxiaotu.com.advance.ui.phonenumber.contract.MobileAuthContract;
import calnofen.xiaoxiaotu.com.advance.ui.phonenumber.contract.PhoneNumberContract;
import calnofen.xiaoxiaotu.com.advance.ui.phonenumber.model.PhoneNumberBean;
import calnofen.xiaoxiaotu.com.advance.ui.phonenumber.presenter.MobileAuthPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.phonenumber.presenter.PhoneNumberPresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.timer.MyCountTimer;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.ThirdUserModel;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomPasswordEditText;

public class SnsBindingMobileActivity extends BaseActivity implements View.OnClickListener, ChangeBindPhone.IView, MobileAuthContract.IView, SkinManager.ISkinUpdate {
    /**
     * Status strings that are sent to the server when requesting a text code and stored in
     * pendingAction; the authentication value sends submitBinding down the code-only verification
     * path.
     */
    private static final String TYPE_MOBIL_AUTHENTICATION = "mobile_auth";

    private static final String TYPE_MOBIL_BIND = "mobile_bind";

    private static final String TYPE_MOBIL_UPDATE = "mobile_update";

    /**
     * Taken from the "isBind" extra and left null when the extra is absent; it is compared against
     * TYPE_MOBIL_UPDATE and TYPE_MOBIL_BIND to choose the request status and the button labels.
     */
    private String bindType;

    private Button submitBtn;

    /**
     * Count-down bound to getAuthCodeBtn in initRMethod; started before each lookup or code
     * request and stopped when a request fails or the server answers false.
     */
    private MyCountTimer countTimer;

    private EditText pwdEdt;

    private EditText authCodeEdt;
    private EditText imageCodeEdt;

    private Button getAuthCodeBtn;
    private ImageView imageCodeBtn;

    private CustomClearEditText mobileNumberEdt;

    /**
     * 手机号
     */
    private String phoneNumber;

    /**
     * 手机号完整信息
     */
    private PhoneNumberBean phoneNumberBean;

    /**
     * 验证码
     */
    private String authCode;

    private String extraParam;

    private String postComment;

    /**
     * 绑定
     */
    private static final String ACTION_BIND = "bind";

    /**
     * Status passed to the phone-number lookup when no captcha exists: ACTION_BIND only for an
     * update bindType, ACTION_BIND_AUTH otherwise, including when bindType is null.
     */
    private static final String ACTION_BIND_AUTH = "bind_auth";

    /**
     * Captcha from the last loadImageCode response; its captcha_key is required by verifyImageCode
     * and is replaced on every reload.
     */
    private ImageCodeNode imageCodeNode;

    private RelativeLayout passwordLay, imageCodeLay, authCodeLay, mobileNumberLay, registerPasswordLay;

    /**
     * 0 while the number is being entered and checked, 1 once the server has confirmed a text code
     * was sent; onClick uses it to pick the submit action, and nothing shown here sets it back to
     * 0.
     */
    private int stage = 0;

    private TextView setPwdSuccessTv;

    private TextView unusableTv, titleTv;

    private ImageView securityImg;

    /**
     * Read from intent extras; changePhone picks the update status after captcha verification, and
     * both choose the title and notice text in initView.
     */
    private boolean changePhone, bindPhone;

    private LinearLayout imageCodePasswdLayout;

    private ChangePhonePresenter changePhonePresenter;

    private MobileAuthPresenter mobileAuthPresenter;

    /**
     * Status of the last code request, set right after requestMobileCode is called even if the
     * number fails validation there; it is only read in stage 1, so a stale value matters only
     * after a successful send.
     */
    private String pendingAction;

    /**
     * Holds the "phoneAccount" extra, compared with "86-" plus the typed number to reject the
     * account's current number.
     */
    private String passwordStr = "";

    private CustomPasswordEditText passwordEdt;

    /**
     * The call order matters: initIntent must run before initView, which reads changePhone and
     * bindPhone; initView must run before initRMethod, whose timer needs getAuthCodeBtn;
     * updateSkin comes last because initSkin keys one entry on the authCodeLay view object.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_binding_mobile);
        initIntent();
        initView();
        initRMethod();
        initViewData();
        updateSkin();
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Maps layout ids, and one view reference, to skin resource names that skinResourceUtil
        // applies in updateSkin.
        mapSkin.put(R.id.sns_binding_mobile_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_binding_mobile_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.mobile_number_lay, "rectangle_top_selector");
        mapSkin.put(authCodeLay, "rectangle_center_selector");
        mapSkin.put(R.id.change_mobile_register_password_lay, "rectangle_center_selector");
        mapSkin.put(R.id.auth_code_lay, "rectangle_center_selector");
        mapSkin.put(R.id.password_lay, "rectangle_bottom_selector");
        mapSkin.put(R.id.binding_image_code_lay, "rectangle_center_selector");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initIntent() {
        // Extras that are absent stay null for strings and false for booleans, so a plain launch
        // gets the generic binding title and notice.
        Intent intent = getIntent();
        extraParam = intent.getStringExtra("param");
        changePhone = intent.getBooleanExtra("changePhone", false);
        passwordStr = intent.getStringExtra("phoneAccount");
        LogUtil.d(TAG, "phoneAccount SnsBindingMobileActivity=" + passwordStr);
        bindPhone = intent.getBooleanExtra("bindPhone", false);
        postComment = intent.getStringExtra("isPostComment");
        if (intent.hasExtra("isBind"))
            bindType = getIntent().getStringExtra("isBind");
        // Both presenters report back through this activity's IView callbacks:
        // changePhoneSuccess/Fail and getMobileAuthSuccess/Fail.
        changePhonePresenter = new ChangePhonePresenter(this, this);
        mobileAuthPresenter = new MobileAuthPresenter(this, this);
    }

    @Override
    public void initView() {
        findViewById(R.id.sns_binding_mobile_btn_back).setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.sns_binding_mobile_btn);
        submitBtn.setOnClickListener(this);
        getAuthCodeBtn = (Button) findViewById(R.id.change_get_auth_code_btn);
        getAuthCodeBtn.setOnClickListener(this);
        mobileNumberEdt = (CustomClearEditText) findViewById(R.id.mobile_number_edt);
        authCodeEdt = (EditText) findViewById(R.id.change_auth_code_edt);
        pwdEdt = (EditText) findViewById(R.id.pwd_edt);
        imageCodeBtn = (ImageView) findViewById(R.id.get_image_code_btn);
        imageCodeBtn.setOnClickListener(this);
        imageCodeEdt = (EditText) findViewById(R.id.reg_image_code_edt);

        passwordLay = (RelativeLayout) findViewById(R.id.password_lay);
        imageCodeLay = (RelativeLayout) findViewById(R.id.binding_image_code_lay);
        authCodeLay = (RelativeLayout) findViewById(R.id.change_auth_code_lay);
        mobileNumberLay = (RelativeLayout) findViewById(R.id.mobile_number_lay);
        registerPasswordLay = (RelativeLayout) findViewById(R.id.change_mobile_register_password_lay);
        setPwdSuccessTv = (TextView) findViewById(R.id.tvSetPwdSucess);

        securityImg = (ImageView) findViewById(R.id.bind_security_img);
        unusableTv = (TextView) findViewById(R.id.mobile_unusable_tv);
        titleTv = (TextView) findViewById(R.id.sns_binding_mobile_tv);
        passwordEdt = (CustomPasswordEditText) findViewById(R.id.change_phone_register_password_edt);

        // Any change or bind request shares one notice; the title then tells a bind from a change,
        // and a plain launch gets the binding texts.
        if (changePhone || bindPhone) {
            unusableTv.setText(R.string.change_mobile_notice);
            if (bindPhone)
                titleTv.setText(R.string.bind_phone);
            else
                titleTv.setText(R.string.change_phone);
        } else {
            unusableTv.setText(R.string.binding_mobile_notice);
            titleTv.setText(R.string.dialog_binding);
        }

        imageCodePasswdLayout = (LinearLayout) findViewById(R.id.change_phone_imageCode_passwd);
    }

    @Override
    public void initRMethod() {
        // The timer controls getAuthCodeBtn, so the button is locked while a count-down runs.
        countTimer = new MyCountTimer(this, getAuthCodeBtn);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // The captcha request starts before submit is disabled, but its callback may later
        // re-enable submit if the server sends no captcha key.
        loadImageCode();
        submitBtn.setEnabled(false);
        imageCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When no captcha exists, loadImageCode has already enabled submit, so this
                // watcher must not turn it off again.
                if (noImageCode) {
                    return;
                }
                // Submit is enabled only when both the captcha field and the number field hold
                // text; the number watcher below applies the same rule from the other side.
                if (s.length() > 0 && mobileNumberEdt.getText().toString().length() > 0) {
                    submitBtn.setEnabled(true);
                    submitBtn.setBackgroundResource(R.drawable.pink_login_btn_selector);
                    submitBtn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    submitBtn.setEnabled(false);
                    submitBtn.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
                    submitBtn.setTextColor(getResources().getColor(R.color.new_color4));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mobileNumberEdt.setOnTextChanged(new CustomClearEditText.OnTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count, CustomClearEditText obj) {
                if (noImageCode) {
                    return;
                }
                if (s.length() > 0 && imageCodeEdt.getText().toString().length() > 0) {
                    submitBtn.setEnabled(true);
                    submitBtn.setBackgroundResource(R.drawable.pink_login_btn_selector);
                    submitBtn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    submitBtn.setEnabled(false);
                    submitBtn.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
                    submitBtn.setTextColor(getResources().getColor(R.color.new_color4));
                }
            }
        });
    }

    private void loadImageCode() {
        // On success an empty captcha_key switches the screen to the captcha-free flow:
        // noImageCode is set, the captcha row is hidden and submit is enabled at once. Otherwise
        // the captcha image is loaded into imageCodeBtn, which also reloads the image when tapped.
        HttpClient.getInstance().enqueue(LoginRegistBuild.getImageCode(), new ImageCodeResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                imageCodeNode = (ImageCodeNode) response.getObject();
                if (ActivityLib.isEmpty(imageCodeNode.getCaptcha_key())) {
                    noImageCode = true;
                    imageCodeLay.setVisibility(View.GONE);
                    submitBtn.setEnabled(true);
                    //登录按钮样式改变
                    submitBtn.setBackgroundResource(R.drawable.pink_login_btn_selector);
                    submitBtn.setTextColor(getResources().getColor(R.color.white));
                } else {
                    ImageLoaderManager.getInstance().displayImage(imageCodeNode.getCaptcha_url(), imageCodeBtn);
                }
            }

            @Override
            public void onFailure(int errcode, ResponseNode responseNode) {
                super.onFailure(errcode, responseNode);
            }
        });
    }

    /**
     * Set to true only by loadImageCode when the server returns no captcha key; it makes stage-0
     * submit skip captcha checking and call requestPhoneNumber instead.
     */
    private boolean noImageCode = false;

    private String imageCode;

    /**
     * Closes the keyboard and needs a network connection. It rejects an empty number, the
     * account's own number and any number RegularUtil refuses, then needs a loaded captcha key.
     * Example: a typed "123" with passwordStr "86-123" only shows the account-exists toast. The
     * verification result is passed back to handleMessage as message 26033 or 26034.
     */
    private void verifyImageCode() {
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
        if (NetUtils.isConnected(this)) {
            phoneNumber = mobileNumberEdt.getText().toString();
            imageCode = imageCodeEdt.getText().toString();
            if (!"".equals(phoneNumber)) {
                if (("86-" + phoneNumber).equals(passwordStr)) {
                    ToastUtil.makeToast(this, getResources().getString(R.string.mobile_acoount_exist));
                    return;
                }
                if (RegularUtil.checkPhoneNumber(this, phoneNumber)) {
                    // Without a captcha key the server cannot check the answer, so the user is
                    // asked to tap the image to load a new captcha.
                    if (imageCodeNode == null || ActivityLib.isEmpty(imageCodeNode.getCaptcha_key())) {
                        ToastUtil.makeToast(this, getString(R.string.imagecode_click_hint));
                        return;
                    }
                    imageCode = imageCodeEdt.getText().toString();
                    HttpClient.getInstance().enqueue(LoginRegistBuild.verifyImageCode(imageCodeNode.getCaptcha_key(), imageCode), new ImageCodeVerifyResponseHandler(this) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            if ((Boolean) response.getObject()) {
                                handler.sendEmptyMessage(26033);
                            } else {
                                handler.sendEmptyMessage(26034);
                            }
                        }

                        @Override
                        public void onFailure(int errcode, ResponseNode responseNode) {
                            super.onFailure(errcode, responseNode);
                            // A failed verification request loads a fresh captcha.
                            loadImageCode();
                        }
                    });
                }
            }
        } else {
            ToastUtil.makeToast(this, R.string.sns_offline);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 26033 follows a correct captcha and requests a text code, with the update status when
        // changePhone is set and the bind status otherwise; 26034 follows a wrong captcha, reloads
        // the image and shows a toast. Both then fall through to the base handler.
        switch (msg.what) {
            case 26033:
                if (changePhone) {
                    requestMobileCode("mobile_update");
                    pendingAction = TYPE_MOBIL_UPDATE;
                } else {
                    requestMobileCode("mobile_bind");
                    pendingAction = TYPE_MOBIL_BIND;
                }
                break;
            case 26034:
                loadImageCode();
                ToastUtil.makeToast(SnsBindingMobileActivity.this, R.string.image_code_fail);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Stage-1 submit for the status in pendingAction. The authentication status only needs the
     * text code and calls MobileAuthPresenter with the "86-" prefixed number. It does nothing when
     * the lookup bean is missing. Any other status runs validateInput and then sends the bind
     * request.
     */
    private void submitBinding(String status) {
        String password;
        phoneNumber = mobileNumberEdt.getText().toString();
        if (NetUtils.isConnected(this)) {
            phoneNumber = mobileNumberEdt.getText().toString();
            if (TYPE_MOBIL_UPDATE.equals(status)) {
                password = passwordEdt.getText().toString();
            } else {
                password = passwordEdt.getText().toString();
            }

            authCode = authCodeEdt.getText().toString();
            if (phoneNumberBean != null || !status.equals(TYPE_MOBIL_AUTHENTICATION)) {
                if (status.equals(TYPE_MOBIL_AUTHENTICATION)) {
                    if (ActivityLib.isEmpty(authCode)) {
                        ToastUtil.makeToast(this, R.string.input_auth_code);
                    } else {
                        mobileAuthPresenter.getMobileAuth("86-" + phoneNumber, authCode);
                        return;
                    }
                } else {
                    if (validateInput(phoneNumber, authCode, password)) {
                        // The password is sent as its lower-case MD5 hex as open_token. Example:
                        // number "123" gives open_uid "86-123", and extra becomes
                        // "open_uid=86-123&open_token=<md5>&nickname=<nickname>&code=<code>".
                        String openToken = SecurityLib.EncryptToMD5(password).toLowerCase();
                        String openUid = "86-" + phoneNumber;
                       String extra = "open_uid=" + openUid + "&" +
                                "open_token=" + openToken + "&" +
                                "nickname=" + MyPeopleNode.getPeopleNode().getNickname() + "&" +
                                "code=" + authCode;
                        String type = "mobile";
                        LogUtil.d(TAG, "openUid=" + openUid);
                        LogUtil.d(TAG, "type=" + type);
                        LogUtil.d(TAG, "phoneStatus=" + status);
                        requestBindPhone(openUid, openToken, type, extra, authCode, status);
                    }
                }
            }
        } else {
            ToastUtil.makeToast(this, R.string.sns_offline);
        }
    }


    /**
     * Returns true only when the number passes RegularUtil, the code and password are non-empty
     * and, for qq, weibo or wechat logins, the password has at least 6 characters. Each failure
     * shows its own toast. Example: a 5-character password under wechat shows the at-least-six
     * toast and returns false, while the same password passes for any other login type.
     */
    private boolean validateInput(String mobile, String authCode, String pass) {
        boolean flag = false;
        if (RegularUtil.checkPhoneNumber(this, mobile)) {
            if (ActivityLib.isEmpty(authCode)) {
                ToastUtil.makeToast(this, R.string.input_auth_code);
            } else if (ActivityLib.isEmpty(pass)) {
                ToastUtil.makeToast(this, R.string.sq_password_null);
            } else {
                String type = ThirdUserModel.getThirdLoginType(this);
                if (type.equals("qq") || type.equals("weibo") || type.equals("wechat")) {
                    if (pass.length() < 6) {
                        ToastUtil.makeToast(this, R.string.pwd_atleast_six);
                    } else {
                        flag = true;
                    }
                } else {
                    flag = true;
                }

            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_binding_mobile_btn_back:
                KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
                finish();
                break;
            case R.id.get_image_code_btn:
                loadImageCode();
                break;
            case R.id.change_get_auth_code_btn:
                // Resend logic that mirrors dispatchBindAction, except that a missing lookup bean
                // falls to the bind status instead of doing nothing.
                if (!TextUtils.isEmpty(bindType) && bindType.equals(TYPE_MOBIL_UPDATE)) {
                    requestMobileCode(TYPE_MOBIL_UPDATE);
                    pendingAction = TYPE_MOBIL_UPDATE;
                } else {
                    if (phoneNumberBean != null && phoneNumberBean.getMobile_login_used() == 1) {
                        requestMobileCode(TYPE_MOBIL_AUTHENTICATION);
                        pendingAction = TYPE_MOBIL_AUTHENTICATION;
                    } else {
                        requestMobileCode(TYPE_MOBIL_BIND);
                        pendingAction = TYPE_MOBIL_BIND;
                    }
                }
                break;
            case R.id.sns_binding_mobile_btn:
                // PhoneUtils.isFastClick drops rapid repeat taps so one press cannot send two
                // requests.
                if (PhoneUtils.isFastClick()) return;
                if (stage == 0) {
                    // Without a captcha the number goes straight to the server lookup; with one,
                    // the captcha is verified first and the code request follows from
                    // handleMessage.
                    if (noImageCode) {
                        if (TextUtils.isEmpty(bindType)) {
                            requestPhoneNumber(ACTION_BIND_AUTH);
                        } else {
                            if (bindType.equals(TYPE_MOBIL_UPDATE)) {
                                requestPhoneNumber(ACTION_BIND);
                            } else {
                                requestPhoneNumber(ACTION_BIND_AUTH);
                            }
                        }
                    } else {
                        verifyImageCode();
                    }
                } else if (stage == 1) {
                    // In stage 1 a missing pendingAction means no code request has been made, so
                    // the tap is ignored.
                    if (!TextUtils.isEmpty(pendingAction)) {
                        submitBinding(pendingAction);
                    }
                }

                break;
        }
    }

    /**
     * Validates the number and starts the count-down before asking PhoneNumberPresenter about the
     * "86-" prefixed number with the given status. On success the bean is stored and
     * dispatchBindAction requests the text code, which starts the timer again; on failure the
     * timer stops.
     */
    private void requestPhoneNumber(String status) {
        phoneNumber = mobileNumberEdt.getText().toString();
        if (RegularUtil.checkPhoneNumber(this, phoneNumber)) {
            countTimer.start();
            String tempNumber = "86-" + phoneNumber;
            PhoneNumberPresenter phoneNumberPresenter = new PhoneNumberPresenter(this, new PhoneNumberContract.IView() {
                @Override
                public void getPhoneNumberSuccess(PhoneNumberBean phoneNumberBean) {
                    SnsBindingMobileActivity.this.phoneNumberBean = phoneNumberBean;
                    dispatchBindAction();
                }

                @Override
                public void getPhoneNumberFail() {
                    countTimer.stop();
                }
            });
            phoneNumberPresenter.getPhoneNumber(tempNumber, status);
        }
    }

    private void requestBindPhone(String openUid, String openToken, String type, String extra,
                                  String code, String phoneAuth) {
        changePhonePresenter.changeBindPhone(openUid, openToken, type, extra, code, phoneAuth);
    }

    /**
     * Chooses the code-request status once the lookup bean exists: update when bindType asks for
     * it, otherwise authentication when getMobile_login_used is 1 and bind when it is not.
     * Example: a null bindType with getMobile_login_used 1 sends the authentication status.
     */
    private void dispatchBindAction() {
        if (phoneNumberBean != null) {
            if (!TextUtils.isEmpty(bindType) && bindType.equals(TYPE_MOBIL_UPDATE)) {
                requestMobileCode(TYPE_MOBIL_UPDATE);
                pendingAction = TYPE_MOBIL_UPDATE;
            } else {
                if (phoneNumberBean.getMobile_login_used() == 1) {
                    requestMobileCode(TYPE_MOBIL_AUTHENTICATION);
                    pendingAction = TYPE_MOBIL_AUTHENTICATION;
                } else {
                    requestMobileCode(TYPE_MOBIL_BIND);
                    pendingAction = TYPE_MOBIL_BIND;
                }
            }
        }
    }

    /**
     * Only a true server answer moves the screen to stage 1; a false answer or a failed request
     * stops the timer and leaves stage unchanged, so the user can try again.
     */
    private void requestMobileCode(final String phoneStatus) {
        phoneNumber = mobileNumberEdt.getText().toString();
        if (RegularUtil.checkPhoneNumber(this, phoneNumber)) {
            countTimer.start();
            String number = "86-" + phoneNumber;
            HttpClient.getInstance().enqueue(LoginRegistBuild.doMobileCode(number, phoneStatus), new MobileCodeResponseHandler(this) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    if ((Boolean) response.getObject()) {
                        stage = 1;
                        showCodeSentState();
                    } else {
                        countTimer.stop();
                    }
                }

                @Override
                public void onFailure(int errcode, ResponseNode responseNode) {
                    super.onFailure(errcode, responseNode);
                    countTimer.stop();
                }
            });
        }
    }

    /**
     * Locks and hides the number row and the captcha row, then shows the code and password area.
     * The button label and notice depend on bindType and the lookup bean. The authentication case
     * hides both password rows because submitBinding needs only the code there; the other cases
     * show which "+86" number the code was sent to.
     */
    private void showCodeSentState() {
        mobileNumberEdt.setFocusable(false);
        imageCodeLay.setVisibility(View.GONE);
        mobileNumberLay.setVisibility(View.GONE);
        authCodeEdt.setFocusable(true);
        authCodeEdt.requestFocus();
        imageCodePasswdLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(bindType) && bindType.equals(TYPE_MOBIL_BIND)) {
            submitBtn.setText("更换手机号");
            String mobileStr = "+86 " + phoneNumber;
            String htmlStr = "已发验证码至 <font color='#FF6EA4'>" + mobileStr + "</font>";
            unusableTv.setText(Html.fromHtml(htmlStr));
            unusableTv.setVisibility(View.VISIBLE);
            setPwdSuccessTv.setVisibility(View.VISIBLE);
        } else {
            if (phoneNumberBean != null && phoneNumberBean.getMobile_login_used() == 1) {
                authCodeLay.setVisibility(View.VISIBLE);
                submitBtn.setText("确认关联");
                registerPasswordLay.setVisibility(View.GONE);
                passwordLay.setVisibility(View.GONE);
            } else {
                submitBtn.setText("确认绑定");
                String mobileStr = "+86 " + phoneNumber;
                String htmlStr = "已发验证码至 <font color='#FF6EA4'>" + mobileStr + "</font>";
                unusableTv.setText(Html.fromHtml(htmlStr));
                unusableTv.setVisibility(View.VISIBLE);
                setPwdSuccessTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void changePhoneFail(int errcode, ResponseNode responseNode) {

    }

    @Override
    public void changePhoneSuccess(Boolean result) {
        LogUtil.d(TAG, "result=" + result);
        if (result) {
            RxBus.getDefault().send(new RxBusEvent(20014));
            SPUtil.put(this, "has_bind_mobile", 1);
            finish();
        }
    }

    @Override
    public void getMobileAuthSuccess() {
        Toast.makeText(this, getString(R.string.authentication_mobile_success), Toast.LENGTH_SHORT).show();
        RxBus.getDefault().send(new RxBusEvent(20014));
        finish();
    }

    @Override
    public void getMobileAuthFail() {

    }

}
