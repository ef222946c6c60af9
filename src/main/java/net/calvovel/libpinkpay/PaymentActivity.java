/*
 * Runs one payment from a charge JSON passed in the launching Intent and always ends by returning
 * RESULT_OK with the outcome in extras. onCreate reads the channel and, for qpay, stores a handler
 * in the PinkpayObject singleton and sends the request; onNewIntent forwards the returning intent
 * to that handler, which reports back through setqPayResult.
 */
package net.calvovel.libpinkpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面: 由 Intent 的 EXTRA_CHARGE 收到 charge(json), 结束时以 RESULT_OK 返回 pay_result
 * (success / fail / cancel)、error_msg、extra_msg.
 * 这里没有可用的支付渠道: QQ 钱包由 PinkpayQPayHandler 判断是否安装, 其余渠道不支持, 所以结果总是未支付.
 */
public class PaymentActivity extends Activity {
    /**
     * The key under which the caller puts the charge JSON string.
     */
    public static final String EXTRA_CHARGE = "net.calvovel.pinkpay.PaymentActivity.CHARGE";

    /**
     * 用户在支付页面按返回时报告的状态, 页面确认支付成功后才改为 "success"
     */
    public String payStatus = "cancel";
    /**
     * QQ 钱包支付进行中为 1, 收到回调后为 0
     */
    public int qPayStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty string, which JSONObject rejects, so it ends as fail
        // with invalid_charge.
        String chargeJson = getIntent().getStringExtra(EXTRA_CHARGE);
        JSONObject charge;
        try {
            charge = new JSONObject(chargeJson == null ? "" : chargeJson);
        } catch (JSONException e) {
            setResultAndFinish("fail", "invalid_charge");
            return;
        }
        String channel = charge.optString("channel");
        // Recorded on the singleton before any branch, so it is set even when the channel is
        // unsupported.
        PinkpayObject.getInstance().currentChannel = channel;
        if ("qpay".equals(channel)) {
            PinkpayQPayHandler handler = new PinkpayQPayHandler(this, PinkpayObject.getInstance().qqAppId);
            // Stored on the singleton so onNewIntent can reach the same handler when QQ returns.
            PinkpayObject.getInstance().pinkpayQPayHandler = handler;
            if (!handler.isMobileQQInstalled()) {
                setResultAndFinish("fail", "qq_app_not_installed");
                return;
            }
            JSONObject credential = charge.optJSONObject("credential");
            JSONObject qpay = credential == null ? null : credential.optJSONObject("qpay");
            if (qpay == null) {
                setResultAndFinish("fail", "invalid_credential");
                return;
            }
            // Set before sending so that the reply intent is forwarded in onNewIntent.
            qPayStatus = 1;
            handler.sendPayReq(qpay);
        } else {
            setResultAndFinish("fail", "channel_not_supported");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PinkpayQPayHandler handler = PinkpayObject.getInstance().pinkpayQPayHandler;
        // Intents that arrive when no QQ payment is in progress, or with no handler, are ignored.
        if (qPayStatus == 1 && handler != null) {
            handler.handleIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the current payStatus, which is "cancel" unless it has been changed.
        setResultAndFinish(payStatus);
    }

    public void setResultAndFinish(String result) {
        setResultAndFinish(result, "");
    }

    public void setResultAndFinish(String result, String errorMsg) {
        setResultAndFinish(result, errorMsg, "");
    }

    /**
     * Every path ends here with RESULT_OK, so callers must read pay_result rather than the result
     * code; missing messages are sent as empty strings.
     */
    private void setResultAndFinish(String result, String errorMsg, String extraMsg) {
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", extraMsg);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * QQ 钱包的支付结果; errCode -1 为用户取消
     */
    public void setqPayResult(boolean isSuccess, String errMsg, int errCode) {
        // Success takes priority over errCode, and any errCode other than -1 ends as fail with
        // channel_returns_fail.
        if (isSuccess) {
            setResultAndFinish("success");
        } else if (errCode == -1) {
            setResultAndFinish("cancel", "user_cancelled", errMsg);
        } else {
            setResultAndFinish("fail", "channel_returns_fail", errMsg);
        }
    }
}
