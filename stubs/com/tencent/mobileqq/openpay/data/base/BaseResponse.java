// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), which no package registry serves.
// The answer of QQ wallet to a request: 0 is success.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    public String apiName;
    public String serialNumber;
    public int retCode;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
