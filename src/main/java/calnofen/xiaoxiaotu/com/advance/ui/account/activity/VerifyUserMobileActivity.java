/*
 * Runs the SMS-code step of account cancellation. It masks and shows the phone number passed in
 * the intent, sends a code as soon as the screen opens, and runs a countdown on the send button.
 * When the server confirms the typed code, it moves to SignatureActivity. The server's answer
 * reaches the UI thread through the inherited handler as message 1002, which handleMessage turns
 * into the screen switch. It also stops the timer and clears the input.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.account.utils.CancelAccountBuild;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.timer.MyCountTimer;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 注销账号短信验证activity
 */
public class VerifyUserMobileActivity extends BaseActivity implements View.OnClickListener {

    private MyCountTimer countTimer;//用于发送验证码的定时器
    private TextView phoneNumberView;//显示手机号
    private Button stepButton;//提交按钮
    private EditText codeEditText;//验证码输入框
    /**
     * Replaced with a new handler each time a code is sent, so only the latest send request
     * reports through this field.
     */
    private BaseResponseHandler responseHandler;//接受发送验证码返回的handler
    private String phoneAccount;//手机号
    /**
     * Action name passed to CancelAccountBuild.retrySendMobileCode; the builder does not supply it
     * itself.
     */
    private final String retryAction = "retrySendMobileCode";//获取验证码接口
    private Button authCodeButton;//获取验证码按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_user_mobile);

        // Order matters: phoneAccount must be read before initView masks it, authCodeButton must
        // exist before initRMethod binds the timer to it, and the timer must exist before
        // initResponseHandler starts it.
        initIntent();
        initView();
        initRMethod();
        initResponseHandler();
        updateSkin();
    }

    @Override
    public void updateSkin() {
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
    public void initIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("phoneAccount")) {
            phoneAccount = intent.getStringExtra("phoneAccount");
        }
    }


    @Override
    public void initRMethod() {
        // Binds the countdown to the send button, so it relies on initView having already assigned
        // authCodeButton.
        countTimer = new MyCountTimer(this, authCodeButton);
    }


    @Override
    public void initView() {
        findViewById(R.id.ivTopBack).setOnClickListener(this);
        authCodeButton = (Button) findViewById(R.id.btmGetAuthCode);
        authCodeButton.setOnClickListener(this);
        phoneNumberView = (TextView) findViewById(R.id.tvShowPhoneNumber);
        if (!TextUtils.isEmpty(phoneAccount)) {
            // Keeps characters 3 to 5 and the last two, so "13812345678" shows as "123******78".
            // The string must be at least six characters long for substring(3, 6) to work.
            String hidAccount = phoneAccount.substring(3, 6) + "******" + phoneAccount.substring(phoneAccount.length() - 2, phoneAccount.length());
            phoneNumberView.setText(getString(R.string.code_send_phone) + hidAccount);
        } else {
            // With no number in the intent, only the prompt text is shown.
            phoneNumberView.setText(getString(R.string.code_send_phone));
        }
        stepButton = (Button) findViewById(R.id.btnStep);
        stepButton.setOnClickListener(this);
        codeEditText = (EditText) findViewById(R.id.edtCode);
        KeyBoardUtils.openKeyboard(this, codeEditText);
    }


    @Override
    public void initResponseHandler() {
        // The countdown starts before the request goes out, and onFailure stops it again so the
        // user can ask for a new code.
        countTimer.start();
        //根据手机号获取短信验证码
        responseHandler = new BaseResponseHandler<Boolean>(this, Boolean.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailure(int responseCode, ResponseNode node) {
                super.onFailure(responseCode, node);
                // Stopping here frees the button for another attempt when sending fails.
                countTimer.stop();
            }
        };
        //发送获取验证码请求
        HttpClient.getInstance().enqueue(CancelAccountBuild.retrySendMobileCode(MyPeopleNode.getPeopleNode().uid, retryAction), responseHandler);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivTopBack:
                finish();
                break;
            case R.id.btnStep:
                // An empty input is rejected locally with a toast, and no request is made.
                if (TextUtils.isEmpty(codeEditText.getText())) {
                    ToastUtil.makeToast(this, getString(R.string.input_auth_code));
                    return;
                }
                //发送校验验证码请求，校验通过进入下一步页面
                HttpClient.getInstance()
                        .enqueue(CancelAccountBuild.verifyUserMobile(MyPeopleNode.getPeopleNode().uid, codeEditText.getText().toString()), new BaseResponseHandler(VerifyUserMobileActivity.this, Boolean.class) {
                            @Override
                            public void onSuccess(HttpResponse response) {
                                super.onSuccess(response);
                                // Only an object equal to Boolean.TRUE moves on. A null response,
                                // a null object or false leaves the user on this screen.
                                if (response != null && Boolean.TRUE.equals(response.getObject())) {
                                    // Posts to the shared handler, which calls handleMessage on
                                    // its thread to do the navigation.
                                    handler.sendEmptyMessage(1002);
                                }
                            }
                        });
                break;
            case R.id.btmGetAuthCode:
                // Sending again rebuilds the response handler, restarts the countdown and enqueues
                // a new send request.
                initResponseHandler();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                Intent intent = new Intent(this, SignatureActivity.class);
                intent.putExtra("phoneAccount", phoneAccount);
                startActivity(intent);
                // Stopping the timer and clearing the code means that coming back to this screen
                // needs a fresh code.
                countTimer.stop();
                codeEditText.setText("");
                break;
        }
        // Every message, 1002 included, is still passed on to the base class.
        return super.handleMessage(msg);
    }
}
