/*
 * Declares what a Wx pay handler must offer: sending a request, linking a PaymentActivity,
 * handling the returned Intent, and reporting app support.
 */
package net.calvovel.libpinkpay;

import android.content.Intent;

import org.json.JSONObject;

public interface PinkpayWxHandler {
    void sendPayReq(JSONObject jsonObject);

    void setReqpaymentActivity(PaymentActivity en);

    void handleIntent(Intent intent);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    void unifiedAppPay(String sdkParam1, String sdkParam2);

}
