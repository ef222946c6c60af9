/*
 * Links a third-party login (its type and auth data read from stored settings) to a phone-number
 * account in two taps. The first tap sends the phone number to ask for an SMS code, and the
 * server's ThirdLoginNode reply says whether the number is already registered ("mobile_signin") or
 * new ("mobile_register"). The reply also switches the screen to code and password entry. The
 * second tap logs in by SMS code or registers with an MD5-hashed password, and then calls
 * bindAccount to attach the third-party open uid and token. A successful bind runs finishBinding,
 * which reloads user data, restarts push and closes the screen. The fields step and loginNode
 * carry the state from the first tap to the second.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.account.model.ThirdLoginNode;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AuthData;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AdminBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PushBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AccountBindResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AdminListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.LoginResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PushInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RegistResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.timer.MyCountTimer;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.ThirdUserModel;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomPasswordEditText;

/**
 * 描述: 账号绑定
 */
public class ThirdBinDingActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

    /**
     * Prefix joined with the login type to form the user_id sent with both the code request and
     * the bind request; for example "open_" plus "qq" gives "open_qq".
     */
    public static final String OPEN = "open_";

    /**
     * 绑定账号相关＊＊＊＊＊＊＊
     */
    private TextView unusableTv, setPwdSuccessTv;
    private CustomClearEditText mobileNumberEdt;
    private CustomPasswordEditText passwordEdt;
    private EditText authCodeEdt; // 验证码
    private RelativeLayout passwordLay;
    private LinearLayout passwdLay;
    private RelativeLayout authCodeLay;
    private RelativeLayout mobileNumberLay;
    private RelativeLayout registerPasswordLay;// 新注册用户要先设置密码
    private RelativeLayout imageCodeLay;
    private Button bindBtn;// 关联账号、绑定账号
    private Button getAuthCodeBtn;
    /**
     * Re-read from the phone field each time it is used, so it holds the last number entered
     * rather than the one the code was sent to.
     */
    private String phoneNumber;
    private String authCode;
    /**
     * Bound to getAuthCodeBtn. It starts when a code is requested and stops when the request fails
     * or the server reports that no SMS was sent.
     */
    private MyCountTimer countTimer;
    private ImageView imageCodeBtn;

    /**
     * Uid of the user who was logged in when the screen opened, or 0. finishBinding uses it to
     * unbind that user's push client id.
     */
    private int uid;
    private String loginType;
    /**
     * Reply to the last live code request. It stays null until one succeeds, and its type picks
     * login or register on the second tap.
     */
    private ThirdLoginNode loginNode;
    /**
     * Stays 0 until a live code reply arrives, then becomes 1 so the main button moves on to login
     * or register instead of asking for another code.
     */
    private int step = 0;
    /**
     * Parsed from the "third_login_info" preference and supplies the open uid, open token and
     * nickname. If it is null, bindAccount returns without binding, so the flow stops after login
     * or registration.
     */
    private AuthData authData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_bin_ding);
        // loginType and authData are read before the views are set up because every later step
        // compares against or reads from them.
        loginType = ThirdUserModel.getThirdLoginType(this);
        String accountInfo = SPUtil.getString(this, "third_login_info");
        authData = PinkJSON.parseObject(accountInfo, AuthData.class);

        initView();
        initRMethod();
        initViewData();
        // updateSkin runs last because initSkin puts the authCodeLay view object itself into the
        // skin map, and that object is null until initView has run.
        updateSkin();
    }

    /**
     * Login type values that loginType is compared with when building user_id and when deciding
     * whether the six-character password rule applies.
     */
    private String qqType = "qq";
    private String weiboType = "weibo";
    private String wechatType = "wechat";

    /**
     * section initview and listener
     */
    @Override
    public void initView() {
        findViewById(R.id.sns_binding_mobile_btn_back).setOnClickListener(this);
        bindBtn = (Button) findViewById(R.id.sns_binding_mobile_btn);
        bindBtn.setOnClickListener(this);
        getAuthCodeBtn = (Button) findViewById(R.id.change_get_auth_code_btn);
        getAuthCodeBtn.setOnClickListener(this);
        mobileNumberEdt = (CustomClearEditText) findViewById(R.id.mobile_number_edt);
        authCodeEdt = (EditText) findViewById(R.id.change_auth_code_edt);
        imageCodeBtn = (ImageView) findViewById(R.id.get_image_code_btn);
        imageCodeBtn.setOnClickListener(this);
        passwordLay = (RelativeLayout) findViewById(R.id.password_lay);
        imageCodeLay = (RelativeLayout) findViewById(R.id.binding_image_code_lay);
        authCodeLay = (RelativeLayout) findViewById(R.id.change_auth_code_lay);
        mobileNumberLay = (RelativeLayout) findViewById(R.id.mobile_number_lay);
        registerPasswordLay = (RelativeLayout) findViewById(R.id.change_mobile_register_password_lay);
        passwordEdt = (CustomPasswordEditText) findViewById(R.id.change_phone_register_password_edt);
        passwdLay = (LinearLayout) findViewById(R.id.change_phone_imageCode_passwd);
        unusableTv = (TextView) findViewById(R.id.mobile_unusable_tv);
        setPwdSuccessTv = (TextView) findViewById(R.id.tvSetPwdSucess);
    }

    /**
     * section init R method
     */
    @Override
    public void initRMethod() {
        // Needs getAuthCodeBtn, so initRMethod must run after initView.
        countTimer = new MyCountTimer(this, getAuthCodeBtn);
    }

    /**
     * * section init view data
     */
    @Override
    public void initViewData() {
        // Gives uid 0 when nobody is logged in or the login-and-token check fails.
        boolean isLogin = FApplication.checkLoginAndToken();
        if (isLogin) {
            uid = MyPeopleNode.getPeopleNode().uid;
        } else {
            uid = 0;
        }
    }


    /**
     * Returns true only if the phone passes RegularUtil, the code is non-empty and pwd is
     * non-empty, with one more rule for qq, weibo and wechat: pwd must have at least six
     * characters. A toast is shown for the first failing rule. Callers sometimes pass the open
     * token as pwd, so the token goes through the same rules.
     */
    private boolean checkInput(String phone, String authCode, String pwd) {
        boolean isCorrect = false;
        if (RegularUtil.checkPhoneNumber(this, phone)) {
            if (ActivityLib.isEmpty(authCode)) {
                ToastUtil.makeToast(this, R.string.input_auth_code);
            } else if (ActivityLib.isEmpty(pwd)) {
                ToastUtil.makeToast(this, R.string.sq_password_null);
            } else if ((loginType.equals(qqType) || loginType.equals(weiboType) || loginType.equals(wechatType)) && pwd.length() < 6) {
                ToastUtil.makeToast(this, R.string.pwd_atleast_six);
            } else {
                isCorrect = true;
            }
        }
        return isCorrect;
    }

    /**
     * section process click envent
     */
    @Override
    public void onClick(View v) {
        // The back button closes the keyboard before finishing. The other two buttons ignore taps
        // that PhoneUtils.isFastClick treats as repeats.
        switch (v.getId()) {
            case R.id.sns_binding_mobile_btn_back:
                KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
                finish();
                break;
            case R.id.change_get_auth_code_btn:// 获取验证码
                if (!PhoneUtils.isFastClick()) {
                    getMobileRegisterCode();
                }
                break;
            case R.id.sns_binding_mobile_btn:// 绑定按钮
                if (!PhoneUtils.isFastClick()) {
                    // Step 0 means no live code reply has arrived yet, so the main button sends
                    // the code request itself.
                    if (step == 0) {//发送短信
                        getMobileRegisterCode();
                    } else {
                        // If the reply type is neither "mobile_signin" nor "mobile_register", the
                        // tap does nothing.
                        if (loginNode != null && !TextUtils.isEmpty(loginNode.getType())) {
                            if (loginNode.getType().equals("mobile_signin")) {//已注册，登录后绑定
                                loginAndBind(loginNode);
                            } else if (loginNode.getType().equals("mobile_register")) {//没有注册，注册后绑定，需设置密码
                                registerAndBind(loginNode);
                            }
                        }
                    }
                }
                break;
        }
    }

    //＊＊＊＊＊＊换肤＊＊＊＊
    @Override
    public void initSkin() {
        super.initSkin();
        // Maps view ids, plus the authCodeLay object, to skin resource names. updateSkin then
        // passes the whole map to changeSkin.
        mapSkin.put(R.id.sns_binding_mobile_lay, "s2_tile_big_bg_efc");//背景
        mapSkin.put(R.id.sns_binding_mobile_toplayout, "s3_top_banner3"); //上边bar
        mapSkin.put(R.id.mobile_number_lay, "rectangle_top_selector");
        mapSkin.put(authCodeLay, "rectangle_center_selector");
        mapSkin.put(R.id.change_mobile_register_password_lay, "rectangle_center_selector");
        mapSkin.put(R.id.auth_code_lay, "rectangle_center_selector");
        mapSkin.put(R.id.password_lay, "rectangle_bottom_selector");
        mapSkin.put(R.id.binding_image_code_lay, "rectangle_center_selector");
    }

    /**
     * * section change skin
     */
    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * 描述: 验证手机号码，如果符合格式，则获取验证码
     */
    public void getMobileRegisterCode() {
        // The countdown starts before the request is sent and is stopped again in onFailure.
        phoneNumber = mobileNumberEdt.getText().toString();
        if (RegularUtil.checkPhoneNumber(this, phoneNumber)) {
            countTimer.start();
            // 服务器返回验证码
            String phone86 = "86-" + phoneNumber;
            // Stays empty when loginType is not one of the three known types.
            String user_id = "";
            if (loginType.equals(qqType)) {
                user_id = OPEN + qqType;
            } else if (loginType.equals(weiboType)) {
                user_id = OPEN + weiboType;
            } else if (loginType.equals(wechatType)) {
                user_id = OPEN + wechatType;
            }
            HttpClient.getInstance().enqueue(LoginRegistBuild.getMobileRegisterCode(phone86, user_id), new BaseResponseHandler<ThirdLoginNode>(this, ThirdLoginNode.class) {

                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    if (null == response) {
                        return;
                    }
                    // Cached replies are ignored, so step and loginNode change only on a live
                    // server reply.
                    if (!response.isCache()) {
                        ThirdLoginNode node = (ThirdLoginNode) response.getObject();
                        loginNode = node;
                        // Setting step to 1 before the UI switch means the next main-button tap
                        // goes to login or register.
                        step = 1;
                        setNextStep(node);
                    }

                }

                @Override
                public void onFailure(int statusCode, ResponseNode responseNode) {
                    super.onFailure(statusCode, responseNode);
                    countTimer.stop();
                }
            });
        }
    }

    /**
     * Always hides the phone and image-code rows and shows the code and password group. This
     * happens even when the server sent no SMS, because onSuccess calls it for every live reply.
     */
    public void setNextStep(ThirdLoginNode node) {
        // 切换到下一步操作的界面
        mobileNumberEdt.setFocusable(false);
        imageCodeLay.setVisibility(View.GONE);
        mobileNumberLay.setVisibility(View.GONE);
        authCodeEdt.setFocusable(true);
        authCodeEdt.requestFocus();
        passwordLay.setVisibility(View.GONE);
        authCodeLay.setVisibility(View.VISIBLE);
        passwdLay.setVisibility(View.VISIBLE);

        if (node != null) {
            // Status 0 means no SMS went out, so the countdown is stopped and the hint and button
            // label are left unchanged.
            if (node.getStatus() == 0) {
                // 没有发送短信
                countTimer.stop();
            } else {
                // 发送了短信
                String phone86 = "86-" + phoneNumber;
                // Html.fromHtml renders the font tag so the phone number appears in colour.
                String message = "已发验证码至 " + "<font color='#FF6EA4'>" + phone86 + "</font>";
                unusableTv.setText(Html.fromHtml(message));
                unusableTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(node.getType())) {
                    // A registered number hides the new-password row, while a new number shows it
                    // so the user can choose a password before registering.
                    if (node.getType().equals("mobile_signin")) {
                        registerPasswordLay.setVisibility(View.GONE);
                        setPwdSuccessTv.setVisibility(View.GONE);
                        bindBtn.setText("确认关联");
                    } else if (node.getType().equals("mobile_register")) {
                        registerPasswordLay.setVisibility(View.VISIBLE);
                        setPwdSuccessTv.setVisibility(View.VISIBLE);
                        bindBtn.setText("确认绑定");
                    }
                }
            }
        } else {
            countTimer.stop();
        }
    }

    /**
     * 描述: 创建账号并绑定第三方
     */
    private void registerAndBind(final ThirdLoginNode node) {
        // Also guards the case where the main button is tapped while loginNode is null.
        if (null == node) {
            return;
        }

        passwdLay.setVisibility(View.VISIBLE);
        phoneNumber = mobileNumberEdt.getText().toString();
        String oldPwd = passwordEdt.getText().toString();
        // Only the MD5 lower-case hex of the password is sent. checkInput is given the raw text so
        // the length rule applies to what the user typed.
        String pwd = SecurityLib.EncryptToMD5(oldPwd).toLowerCase(); // 获得用户设置的密码
        authCode = authCodeEdt.getText().toString();
        if (checkInput(phoneNumber, authCode, oldPwd)) {
            String phone86 = "86-" + phoneNumber;
            // Device mark read from the "tempa" preferences, empty if it was never stored.
            String deviceName = SPUtil.getString(this, "tempa", "device_mark511", "");
            int source = HardwareUtil.GetPinkChannel(this);
            // The third-party nickname becomes the new account's nickname, or an empty string if
            // there is no auth data.
            String nickName = authData != null ? authData.getNickname() : "";
            HttpClient.getInstance().enqueue(LoginRegistBuild.doRegist(phone86, pwd, "", nickName, HardwareUtil.getSoleClientUUID(this), source, deviceName, authCode), new RegistResponseHandler(this) {

                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    // The bind request is sent only after registration succeeds.
                    bindAccount(node);
                }

                @Override
                public void onFailure(int statusCode, ResponseNode responseNode) {
                    super.onFailure(statusCode, responseNode);
                }
            });
        }
    }

    /**
     * 描述: 登录并绑定第三方
     */
    private void loginAndBind(final ThirdLoginNode node) {
        if (node != null) {
            phoneNumber = mobileNumberEdt.getText().toString();
            String pwd = passwordEdt.getText().toString();
            if (!TextUtils.isEmpty(node.getType())) {
                // For a registered number, the value passed to checkInput is the open token, not
                // the password field, so the password row hidden by setNextStep does not block the
                // check.
                if (node.getType().equals("mobile_signin")) {//关联
                    if (authData != null) {
                        pwd = authData.getOpenToken();
                    }
                } else if (node.getType().equals("mobile_register")) {//绑定
                    pwd = passwordEdt.getText().toString();
                }
            }
            authCode = authCodeEdt.getText().toString();
            if (checkInput(phoneNumber, authCode, pwd)) {
                String phone86 = "86-" + phoneNumber;
                String deviceName = SPUtil.getString(this, "tempa", "device_mark511", "");
                // The login request sends only the phone, code, client UUID and device mark. pwd
                // is used here only in checkInput.
                HttpClient.getInstance().enqueue(UserBuild.mobileLoginByCode(HardwareUtil.getSoleClientUUID(this), phone86, authCode, deviceName), new LoginResponseHandler(this) {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        final MyPeopleNode peopleNode = (MyPeopleNode) response.getObject();
                        // The user returned by the login is saved before the bind request, and
                        // finishBinding later reads it back through MyPeopleNode.getPeopleNode().
                        peopleNode.savePeopleNode();
                        bindAccount(node);
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode responseNode) {
                        super.onFailure(statusCode, responseNode);
                    }
                });
            }
        }
    }

    /**
     * 描述: 绑定第三方账号
     */
    private void bindAccount(ThirdLoginNode node) {
        // Reached after login or registration, so returning here leaves the user logged in but not
        // bound.
        if (node == null || authData == null) {
            return;
        }
        authCodeLay.setVisibility(View.VISIBLE);
        phoneNumber = mobileNumberEdt.getText().toString();
        passwordEdt.getText().toString();
        String pwd;

        // A new account validates the typed password, while an existing one validates the open
        // token, matching the choice made in loginAndBind.
        if (node.getType().equals("mobile_register")) {
            registerPasswordLay.setVisibility(View.VISIBLE);
            pwd = passwordEdt.getText().toString();
        } else {
            registerPasswordLay.setVisibility(View.GONE);
            pwd = authData.getOpenToken();
        }

        authCode = authCodeEdt.getText().toString();

        boolean isCorrect = checkInput(phoneNumber, authCode, pwd);
        if (isCorrect) {
            String uidValue = authData.getOpenUid();

            String tokenValue="";
            if (node.getType().equals("mobile_register")) {
                // The token sent for a new account is the MD5 of its password, the same hash sent
                // to doRegist. An existing account sends the third-party open token.
                tokenValue = SecurityLib.EncryptToMD5(pwd).toLowerCase();
            } else {
                tokenValue = authData.getOpenToken();
            }

            String userName = authData.getNickname(); // 第三方昵称
            // Builds a query-style string without encoding; for example uid U, token T, nickname N
            // and code C give "open_uid=U&open_token=T&nickname=N&code=C".
            String url = "open_uid=" + uidValue + "&open_token=" + tokenValue + "&nickname=" + userName
                    + "&code=" + authCode;

            String user_id = "";
            if (loginType.equals(qqType)) {
                user_id = OPEN + qqType;
            } else if (loginType.equals(weiboType)) {
                user_id = OPEN + weiboType;
            } else if (loginType.equals(wechatType)) {
                user_id = OPEN + wechatType;
            }

            final String finalTokenValue = tokenValue;
            HttpClient.getInstance().enqueue(UserBuild.accountBind(uidValue, finalTokenValue, user_id, url),
                    new AccountBindResponseHandler(this) {

                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            Boolean isSuccess = (Boolean) response.getObject();
                            // finishBinding runs only when the handler's object is true. A false
                            // result leaves the screen open with nothing further done.
                            if (isSuccess) {
                                finishBinding();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, ResponseNode responseNode) {
                            super.onFailure(statusCode, responseNode);
                        }
                    });
        }
    }

    private void finishBinding() {
        // Posts event 20118 on the bus before any other work.
        RxBus.getDefault().send(new RxBusEvent(20118));
        // Result for the caller. It is replaced by 2020 if the user-info request below succeeds.
        setResult(RESULT_OK, new Intent().putExtra("ischeckLog", 1));
        ThirdUserModel.CURRENT_LOGIN_TYPE = loginType;//第三方标示
        MyPeopleNode peopleNode = MyPeopleNode.getPeopleNode();
        // Unbinds push for the uid captured when the screen opened, which is 0 if nobody was
        // logged in then.
        BdPushUtil.unbindPushClientId(getApplicationContext(), uid);
        String logNickName = peopleNode.getNickname();
        // The welcome toast appears only for a null login type or "fenfen", so qq, weibo and
        // wechat logins skip it.
        if (loginType == null || loginType.equals("fenfen")) {
            String succeesLogin = getString(R.string.ui_sns_login_ok);
            ToastUtil.makeToast(this, logNickName + succeesLogin);
        }
        // Admin list, push start-up and push info are sent without waiting for each other, and
        // their results are not checked here.
        HttpClient.getInstance().enqueue(AdminBuild.getAdminList(), new AdminListResponseHandler(this));
        new BdPushUtil(this).startWork();
        HttpClient.getInstance().enqueue(PushBuild.getPushInfo(), new PushInfoResponseHandler(this));
        if (null != peopleNode) {
            // Fetches the bound user's own profile and finishes the screen only after that request
            // succeeds.
            HttpClient.getInstance().enqueue(UserBuild.getUserInfo(peopleNode.getUid(), peopleNode.getUid(), 2), new GetUserInfoResponseHandler(this) {

                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    // On success, local storage is updated and cloud sync starts, then refresh
                    // listeners and finish listeners are called with the codes as given, and bus
                    // events 20050 and 20052 are posted.
                    new MainStorage(context).update();
                    new CloudSyncControl(ThirdBinDingActivity.this).autoSync();
                    ListenerNode.getListenerNode().refreshListener(20008,
                            20010, 20063,
                            20072,
                            20075, 20085,
                            20086, 20087,
                            20090,
                            20087);

                    ListenerNode.getListenerNode().finishListener(20111,
                            20110);

                    RxBus.getDefault().send(new RxBusEvent(20050));
                    RxBus.getDefault().send(new RxBusEvent(20052));

                    // Replaces the RESULT_OK set earlier, so the caller sees 2020 only on this
                    // path.
                    ThirdBinDingActivity.this.setResult(2020, new Intent());

                    RxBus.getDefault().send(new RxBusEvent(20117));
                    // Removes dialog 5163, then shows the success toast and updates role and
                    // gender before closing.
                    ThirdBinDingActivity.this.removeDialog(5163);
                    ToastUtil.makeToast(ThirdBinDingActivity.this, ThirdBinDingActivity.this.getResources().getString(R.string.sns_log_success));

                    UserUtil.updateUserRoleGender(ThirdBinDingActivity.this); // 更新用户性别和角色
                    ThirdBinDingActivity.this.finish();
                }

                @Override
                public void onFailure(int statusCode, ResponseNode responseNode) {
                    // On failure, a default error toast is shown and dialog 5163 removed, but the
                    // screen stays open even though the binding already succeeded.
                    super.onFailure(statusCode, responseNode);
                    ToastUtil.makeToast(ThirdBinDingActivity.this, ThirdBinDingActivity.this.getResources().getString(R.string.SA_default));
                    ThirdBinDingActivity.this.removeDialog(5163);
                }
            });
        }

    }
}
