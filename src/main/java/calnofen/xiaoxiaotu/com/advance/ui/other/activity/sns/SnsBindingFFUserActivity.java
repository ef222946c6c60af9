/*
 * Collects an account name, password and email from a form, checks them locally, and submits an
 * account-binding request in which the password is sent as a lowercase MD5 hex string. The
 * register button leads to submitRegister, which validates through validateInput and then enqueues
 * the request on the shared HttpClient. When the response handler's onSuccess runs, the screen
 * closes, and a bus event is posted first only if the result object is true. handleMessage turns
 * certain message codes into toasts, and updateSkin pairs layout views with skin resource names.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AccountBindResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class SnsBindingFFUserActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    private final String TAG = SnsBindingFFUserActivity.class.getSimpleName();
    private ImageView backButton;
    private Button registerButton;
    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText emailEdit;
    private String account;
    private String password;
    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView and updateSkin, because both look up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_binding_ff_user);
        initView();
        initVariable();
        updateSkin();
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.sns_binding_ff_user_btn_back);
        backButton.setOnClickListener(this);
        registerButton = (Button) findViewById(R.id.sns_binding_ff_user_register_btn);
        registerButton.setOnClickListener(this);
        accountEdit = (EditText) findViewById(R.id.sns_binding_ff_user_account_edt);
        passwordEdit = (EditText) findViewById(R.id.sns_binding_ff_user_passwd_edt);
        emailEdit = (EditText) findViewById(R.id.sns_binding_ff_user_email_edt);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_binding_ff_user_btn_back:
                exitBlackScreen();
                break;
            case R.id.sns_binding_ff_user_register_btn:
                // 提交注册
                submitRegister();
                break;
            default:
                break;
        }
    }

    /* 提交注册 */
    private void submitRegister() {
        // Account and password are kept as typed, but the stored email carries an "email=" prefix;
        // validation uses the raw email text instead.
        account = this.accountEdit.getText().toString();
        password = this.passwordEdit.getText().toString();
        email = "email=" + this.emailEdit.getText().toString();
        if (validateInput(account, password, emailEdit.getText().toString())) {
            String encryptedPassword = SecurityLib.EncryptToMD5(password).toLowerCase();
            // The request carries the hashed password, the constant "fenfen" and the prefixed
            // email; the handler is built with this activity.
            HttpClient.getInstance().enqueue(UserBuild.accountBind(account, encryptedPassword, "fenfen", email), new AccountBindResponseHandler(SnsBindingFFUserActivity.this) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    Boolean bool = (Boolean) response.getObject();
                    // Only a true result posts event 20014; in both branches the activity
                    // finishes.
                    if (bool) {
                        RxBus.getDefault().send(new RxBusEvent(20014));
                        exitBlackScreen();
                    } else {
                        exitBlackScreen();
                    }
                }
            });
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so at most one toast appears:
     * empty account, empty password, email pattern, then account pattern. An empty email fails the
     * pattern. An account "ab" with a bad email therefore shows the email toast, not the account
     * one.
     */
    private boolean validateInput(String account, String password, String email) {
        boolean ret = false;
        if (account == null || account.equals("")) {
            ToastUtil.makeToast(this, R.string.sq_account_null);
        } else if (password == null || password.equals("")) {
            ToastUtil.makeToast(this, R.string.sq_password_null);
        } else if (!RegularUtil.getIsMatched("^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$", email)) {
            ToastUtil.makeToast(this, R.string.sq_email_null);
        } else if (!RegularUtil.getIsMatched("^[a-zA-Z_]{1}([a-zA-Z0-9]|[._@-]){5,19}$", account)) {
            ToastUtil.makeToast(this, R.string.sq_account_error);
        } else {
            ret = true;
        }
        return ret;
    }

    public void exitBlackScreen() {
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes not listed here show no toast, and every message is still passed to the base
        // class, whose result is returned.
        switch (msg.what) {
            case 5069:
                ToastUtil.makeToast(this, R.string.sq_reg_neterror);
                break;
            case 5091:
                ToastUtil.makeToast(this, R.string.sq_email_used);
                break;
            case 5092:
                ToastUtil.makeToast(this, R.string.sq_ui_err_net);
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void updateSkin() {
        // Each entry pairs a view with a skin resource name in the inherited map, and changeSkin
        // then applies the whole map at once.
        mapSkin.put(findViewById(R.id.sns_binding_ff_lay), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.sns_binding_ff_user_toplayout), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.sns_binding_ff_user_useraccount_lay), "rectangle_top_selector");
        mapSkin.put(findViewById(R.id.sns_binding_ff_user_userpwd_lay), "rectangle_singel_selector");
        mapSkin.put(findViewById(R.id.sns_binding_ff_user_usermail_lay), "rectangle_bottom_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }



}
