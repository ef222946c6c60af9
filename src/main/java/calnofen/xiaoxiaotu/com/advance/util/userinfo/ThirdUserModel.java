/*
 * Plain Serializable holder for a user signed in through one of several login channels, keeping
 * nickname, platform, open id, sex and signature as strings. Constants name the platform
 * identifiers, sex codes, data types and an email tag. Static helpers read the stored login type
 * and clear the self token.
 */
package calnofen.xiaoxiaotu.com.advance.util.userinfo;

import android.content.Context;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

/**
 * 第三方Api登录成功返回的模型
 * <p/>
 * 主要针对针对自身、微博、微信、QQ四个登录渠道提供统一的抽象的model
 */

public class ThirdUserModel implements Serializable {
    public static final String THIRD_EMAIL_TAG = "@ffrj@";
    public static final int DATA_TYPE_XML = 1;
    public static final int DATA_TYPE_JSON = 2;
    /**
     * The sex codes are ints while the sex field below is a String; nothing in this class converts
     * between the two.
     */
    public static final int SEX_SECRECY = 0;
    public static final int SEX_MALE = 1;
    public static final int SEX_WOMAN = 2;
    public static final String PLATFORM_SELF = "fenfen";

    public static final String PLATFORM_MOBILE = "mobile";
    public static final String PLATFORM_SINA_WEIBO = "weibo";
    public static final String PLATFORM_WEIXIN = "wechat";
    public static final String PLATFORM_QQ = "qq";
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getPlatform() {
        return platform;
    }
    public void setPlatform(String platform) {
        this.platform = platform;
    }
    public String getOpenId() {
        return openId;
    }
    public void setOpenId(String openId) {
        this.openId = openId;
    }
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getSignature() {
        return signature;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }
    private String nickname;
    private String platform;
    private String openId;
    private String sex;
    private String signature;
    /**
     * Mutable static shared by every caller in the process, starting as PLATFORM_SELF; no method
     * in this class ever changes it.
     */
    public static String CURRENT_LOGIN_TYPE = PLATFORM_SELF;
    /**
     * Reads the value keyed by "tempa" and "login_type" from the preferences OldSPUtil supplies;
     * the result is independent of CURRENT_LOGIN_TYPE.
     */
    public static String getThirdLoginType(Context context) {
        return SPTool.getString(OldSPUtil.getSp(context), "tempa", "login_type");
    }
    /**
     * Logging out here only resets the self token to an empty string through ApiUtil;
     * CURRENT_LOGIN_TYPE and the stored login type are left as they were.
     */
    public static void loginOut() {
        ApiUtil.setSelfToken("");
    }
}
