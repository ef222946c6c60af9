// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), which no package registry serves.
// The answer to a payment request; the stand-in only ever makes unpaid ones.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    /** The code of an answer where nothing was paid. */
    public static final int RET_NOT_PAID = -1;

    public String transactionId;
    public String payTime;
    public String callbackUrl;
    public String totalFee;
    public String spData;

    public PayResponse() {
        apiName = "pay";
    }

    /** Paid through WeChat from QQ wallet: never, as nothing is paid through the stand-in. */
    public boolean isPayByWeChat() {
        return false;
    }
}
