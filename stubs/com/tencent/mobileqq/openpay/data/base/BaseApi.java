// Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), which no package registry serves.
// A request to QQ wallet.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;

    public abstract boolean checkParams();
}
