/*
 * Holds two int flags read from a phone-number check reply; the accessors carry underscore names,
 * which differ from the camel-case fields they read and write.
 */
package calnofen.xiaoxiaotu.com.advance.ui.phonenumber.model;

public class PhoneNumberBean {

    private int mobileLoginUsed; // 0为没用手机号登录过，1为登录过。
    private int allowBindLogin;// 0为不换绑 1为可以换绑


    public int getMobile_login_used() {
        return mobileLoginUsed;
    }

    public void setMobile_login_used(int mobile_login_used) {
        this.mobileLoginUsed = mobile_login_used;
    }

    public int getAllow_bind_login() {
        return allowBindLogin;
    }

    public void setAllow_bind_login(int allow_bind_login) {
        this.allowBindLogin = allow_bind_login;
    }
}
