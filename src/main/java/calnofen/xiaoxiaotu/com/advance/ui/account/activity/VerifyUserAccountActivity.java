/*
 * Verifies the user's account before moving on to the signature screen. Clicking the step button
 * checks that both fields are filled and applies a password-length rule. It then queues a request
 * with the current uid, the lowercase MD5 of the password and the typed user name. The response
 * handler turns a Boolean result into message 1002 or 1003 on `handler`. handleMessage then opens
 * SignatureActivity or shows an error toast.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.account.utils.CancelAccountBuild;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomPasswordEditText;

/**
 * 描述:验证用户账号信息
 */
public class VerifyUserAccountActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    private CustomClearEditText userNameEdt;
    private CustomPasswordEditText passwordEdt;
    /**
     * Typed to Boolean and built in initResponseHandler, which onCreate runs before any click can
     * queue a request with it.
     */
    private BaseResponseHandler verifyHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_user_account);
        initView();
        initResponseHandler();
        // Runs after setContentView, so the views named in mapSkin already exist when the skin is
        // applied.
        updateSkin();
    }

    @Override
    public void updateSkin() {
        // mapSkin must be filled before changeSkin reads it, so initSkin runs first.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.scContent, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.rlTitle, "s3_top_banner3");
    }

    @Override
    public void initView() {
        findViewById(R.id.ivTopBack).setOnClickListener(this);
        passwordEdt = (CustomPasswordEditText) findViewById(R.id.edtPassword);
        findViewById(R.id.btnStep).setOnClickListener(this);
        userNameEdt = (CustomClearEditText) findViewById(R.id.edtUserName);
        // The keyboard opens on the user name field, since that field is checked first.
        KeyBoardUtils.openKeyboard(this, userNameEdt);
    }

    @Override
    public void initResponseHandler() {
        verifyHandler = new BaseResponseHandler<Boolean>(this, Boolean.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                // A null response or result ends here without posting a message, so the user gets
                // no toast either way.
                if (null == response || null == response.getObject()) {
                    return;
                }
                Log.e(TAG, "onSuccess: " + response.getObject().toString());
                // The result is cast to Boolean, matching the Boolean.class the handler was
                // created with.
                if ((Boolean) response.getObject()) { //验证成功
                    handler.sendEmptyMessage(1002);
                } else {//验证失败
                    handler.sendEmptyMessage(1003);
                }
            }
        };
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1002 and 1003 are only the codes posted by verifyHandler.onSuccess.
        switch (msg.what) {
            case 1002:
                Intent intent = new Intent(this, SignatureActivity.class);
                startActivity(intent);
                break;
            case 1003:
                ToastUtil.makeToast(this, getString(R.string.username_or_pwd_error));
                break;

        }
        // Both cases also pass the message on to the base class.
        return super.handleMessage(msg);
    }

    /**
     * 检查用户名和密码是否已填写
     */
    private boolean checkInput() {
        // The user name is checked before the password, so at most one toast shows per click.
        if (TextUtils.isEmpty(userNameEdt.getText().toString())) {//请填写用户名或手机号
            ToastUtil.makeToast(this, getString(R.string.verify_account_username));
            return false;
        } else if (TextUtils.isEmpty(passwordEdt.getText().toString())) {//请填写密码
            ToastUtil.makeToast(this, getString(R.string.verify_account_pwd));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopBack:
                finish();
                break;
            case R.id.btnStep:
                // The request goes out unless the name is 7 to 10 digits and the password is
                // shorter than 6. For example, "1234567" with "abc12" fails and shows pwd_simple.
                // "alice" passes with any password length. "12345678901" has 11 digits, so it
                // passes too.
                if (checkInput()) {
                    //用户名是7~10位纯数字时，密码不能少于6位
                    if (!RegularUtil.getIsMatched("^[0-9]{7,10}$", userNameEdt.getText().toString())
                            || passwordEdt.getText().toString().length() >= 6) {
                        // The server gets the password only as a lowercase MD5 hex string; the
                        // user name is sent as typed.
                        HttpClient.getInstance().enqueue(CancelAccountBuild.verifyUserAccount(MyPeopleNode.getPeopleNode().uid, SecurityLib.EncryptToMD5(passwordEdt.getText().toString()).toLowerCase(), userNameEdt.getText().toString()), verifyHandler);
                    } else {
                        ToastUtil.makeToast(this, R.string.pwd_simple);//密码太简单
                    }
                }
                break;

        }
    }
}
