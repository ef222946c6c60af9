// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), which no package registry serves.
// A payment request; checkParams tells whether every field the payment needs is filled in.
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApi extends BaseApi {
    public String pubAcc;
    public String pubAccHint;
    public long timeStamp;
    public String sigType;
    public String bargainorId;
    public String nonce;
    public String sig;
    public String tokenId;

    @Override
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(serialNumber)
                && !TextUtils.isEmpty(callbackScheme) && timeStamp > 0
                && !TextUtils.isEmpty(sigType) && !TextUtils.isEmpty(bargainorId)
                && !TextUtils.isEmpty(nonce) && !TextUtils.isEmpty(sig) && !TextUtils.isEmpty(tokenId);
    }
}
