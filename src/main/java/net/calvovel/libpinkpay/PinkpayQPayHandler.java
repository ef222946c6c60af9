/*
 * Sends a wallet pay request through the imported open-pay API and routes its response back to a
 * PaymentActivity. The constructor builds the API for the app id and keeps the context as the
 * result target when it is a PaymentActivity. sendPayReq fills a PayApi from the charge JSON.
 * handleIntent later passes the returning Intent to the API with this handler as listener, which
 * leads to onOpenResponse. If a different PaymentActivity registered through setReqpaymentActivity
 * first, the response finishes that activity instead of reporting a result.
 */
package net.calvovel.libpinkpay;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import org.json.JSONObject;

public class PinkpayQPayHandler implements IOpenApiListener {
    /**
     * Incremented on each request, so the first request uses serial 1 and the next uses 2.
     */
    private int serialCounter = 1;
    private String appId;
    private IOpenApi openApi;
    private PaymentActivity paymentActivity;
    // 当前已存在的qpaymentActivity是否为最新的，用以 response 时 finish
    private PaymentActivity pendingActivity;

    /**
     * @param context, 上下文
     * @param appId,   QQAPPID
     */
    public PinkpayQPayHandler(Context context, String appId) {
        this.appId = appId;
        openApi = OpenApiFactory.getInstance(context.getApplicationContext(), appId);
        if (context instanceof PaymentActivity) {
            paymentActivity = (PaymentActivity) context;
        }
    }

    public boolean isMobileQQInstalled() {
        return openApi.isMobileQQInstalled();
    }

    public boolean isMobileQQSupportApi() {
        return openApi.isMobileQQSupportApi("pay");
    }

    /*
     * QQ 钱包支付
     */
    public void sendPayReq(JSONObject jsonObject) {
        PayApi payApi = new PayApi();
        payApi.serialNumber = "" + (serialCounter++);
        // Without a configured qpayScheme the callback scheme is qwallet plus the app id; for
        // example, app id 123 gives qwallet123.
        if (PinkpayObject.getInstance().qpayScheme == null) {
            payApi.callbackScheme = "qwallet" + appId;
        } else {
            payApi.callbackScheme = PinkpayObject.getInstance().qpayScheme;
        }
        payApi.pubAcc = "";
        payApi.pubAccHint = "";
        // Seconds since the epoch.
        payApi.timeStamp = System.currentTimeMillis() / 1000;
        payApi.sigType = "HMAC-SHA1";
        // Missing keys become empty strings through optString.
        payApi.bargainorId = jsonObject.optString("bargainor_id");
        payApi.appId = this.appId;
        payApi.nonce = jsonObject.optString("nonce");
        payApi.sig = jsonObject.optString("sign");
        payApi.tokenId = jsonObject.optString("token_id");
        // If checkParams rejects the fields, nothing is sent and no callback or error is reported.
        if (payApi.checkParams()) {
            openApi.execApi(payApi);
        }
    }

    /**
     * 支付后，响应回调该方法
     */
    @Override
    public void onOpenResponse(BaseResponse response) {
        PinkpayLog.debug("Callback from mqq");
        String msg = "response is null.";
        // These defaults stay for a null or non-PayResponse response: not successful, code 0,
        // empty message.
        boolean isSuccess = false;
        int errCode = 0;
        String errMsg = "";
        if (response == null) {
            msg = "response is null.";
        } else if (response instanceof PayResponse) {
            // pay response
            PayResponse payResponse = (PayResponse) response;
            msg = " apiName:" + payResponse.apiName +
                    " serialnumber:" + payResponse.serialNumber +
                    " isSucess:" + payResponse.isSuccess() +
                    " retCode:" + payResponse.retCode +
                    " retMsg:" + payResponse.retMsg;
            isSuccess = payResponse.isSuccess();
            errMsg = payResponse.retMsg;
            errCode = payResponse.retCode;
            if (payResponse.isSuccess() && !payResponse.isPayByWeChat()) {
                // 支付成功并是QQ钱包支付才会有下述字段返回
                msg += " transactionId:" + payResponse.transactionId +
                        " payTime:" + payResponse.payTime +
                        " callbackUrl:" + payResponse.callbackUrl +
                        " totalFee:" + payResponse.totalFee +
                        " spData:" + payResponse.spData;
            }
        } else {
            msg = "response is not PayResponse.";
        }
        PinkpayLog.debug(msg);
        // Clears the activity's qPayStatus and stores the code globally before deciding where the
        // result goes.
        paymentActivity.qPayStatus = 0;
        PinkpayObject.getInstance().qpayErrCode = errCode;
        // A pending activity is finished and cleared, and the original activity gets no result for
        // this response.
        if (pendingActivity != null) {
            pendingActivity.finish();
            pendingActivity = null;
        } else {
            paymentActivity.setqPayResult(isSuccess, errMsg, errCode);
        }
    }

    /**
     * 处理回调
     */
    public void handleIntent(Intent intent) {
        // Passes this handler as the listener, so the API reports back through onOpenResponse.
        openApi.handleIntent(intent, this);
    }

    /**
     * 设置qPayEnActivity方法
     */
    public void setReqpaymentActivity(PaymentActivity en) {
        // en must be non-null. Passing the original activity changes nothing and leaves any
        // earlier pending activity in place.
        if (!en.equals(paymentActivity)) {
            // 继续保留paymentActivity的引用
            PinkpayLog.debug("qPayEnActivity not equals paymentActivity");
            pendingActivity = en;
        }
    }
}
