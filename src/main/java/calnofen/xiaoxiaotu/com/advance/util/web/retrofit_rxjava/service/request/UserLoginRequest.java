/*
 * Holds the four login values as a plain bean that fastjson reads through its getters, so the
 * toString inherited from BaseRequest yields a JSON object with account, passwd, deviceSN and
 * loginDevice.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.service.request;

import com.alibaba.fastjson.annotation.JSONType;

import java.io.Serializable;

/**
 * Fixes the key order of the serialized JSON to this sequence instead of fastjson's default order.
 */
@JSONType(orders = {"account", "passwd", "deviceSN", "loginDevice"})
public class UserLoginRequest extends BaseRequest implements Serializable {

    private String account;
    private String passwd;

    private String deviceSN;
    private String loginDevice;

    // The no-argument constructor lets a deserializer create the object and then fill it through
    // the setters.
    public UserLoginRequest() {
        super();
    }

    /**
     * @param account     账号
     * @param passwd      密码
     * @param deviceSN    设备号
     * @param loginDevice 登录设备号
     */
    public UserLoginRequest(String account, String passwd, String deviceSN, String loginDevice) {
        super();
        this.account = account;
        this.passwd = passwd;
        this.deviceSN = deviceSN;
        this.loginDevice = loginDevice;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getLoginDevice() {
        return loginDevice;
    }

    public void setLoginDevice(String loginDevice) {
        this.loginDevice = loginDevice;
    }

}
