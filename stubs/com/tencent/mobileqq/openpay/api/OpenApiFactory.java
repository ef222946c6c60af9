// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), which no package registry serves.
// A plain stand-in: no QQ client can be reached through it, so it reports QQ as not installed,
// sends no request, and answers any returning payment as unpaid.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean isMobileQQSupportApi(String apiName) {
                return false;
            }

            /** Nothing is sent: there is no QQ client to send it to. */
            @Override
            public boolean execApi(BaseApi api) {
                return false;
            }

            /** Whatever comes back, the payment is not made: the answer is always unpaid. */
            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (listener == null) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = PayResponse.RET_NOT_PAID;
                response.retMsg = "QQ wallet is not available";
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
