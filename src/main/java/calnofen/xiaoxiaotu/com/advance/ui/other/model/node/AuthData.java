/*
 * Gathers a third-party login result from QQ, WeChat or Weibo into one record and renders it for
 * the server. Each provider constructor sets type, which the switch statements in type2AuthData,
 * getBindType and getLoginType all read. Type must therefore be non-null before any of them runs,
 * because a switch on a null enum throws NullPointerException. The no-argument constructor leaves
 * type null until setType is called.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.model.QQLoginInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.model.SinaLoginInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.model.WXLoginInfo;

public class AuthData {


    private String openUid;
    private String openToken;
    private String expirationDate;
    private String nickname;
    private String avatar;
    private String sex;
    private String unionid;
    private String description;
    private LOGIN_TYPE type;
    /**
     * Provider keys used by the login-type and bind-type strings; OPEN is the prefix for
     * third-party bind types.
     */
    public static final String OPEN = "open_";
    public static final String QQ = "qq";
    public static final String WEIXIN = "wechat";
    public static final String WEIBO = "weibo";
    public static final String MOBILE = "mobile";


    public AuthData() {

    }

    public AuthData(QQLoginInfo loginInfo) {

        type = LOGIN_TYPE.QQ;
        openUid = loginInfo.getOpenid();
        openToken = loginInfo.getAccess_token();
        // Appending an empty string turns the expiry value into text for the String field; the
        // WeChat constructor does the same.
        expirationDate = loginInfo.getExpires_in() + "";
        nickname = loginInfo.getScreen_name();
        avatar = loginInfo.getProfile_image_url();
        unionid = loginInfo.getUnionid();

    }

    public AuthData(WXLoginInfo loginInfo) {
        type = LOGIN_TYPE.WEIXIN;
        openUid = loginInfo.getOpenid();
        openToken = loginInfo.getAccess_token();
        expirationDate = loginInfo.getExpires_in() + "";
        nickname = loginInfo.getScreen_name();
        avatar = loginInfo.getProfile_image_url();
        unionid = loginInfo.getUnionid();
    }

    public AuthData(SinaLoginInfo loginInfo) {

        type = LOGIN_TYPE.WEIBO;
        // Weibo supplies uid instead of openid and passes its expiry already as a string. It fills
        // description rather than unionid.
        openUid = loginInfo.getUid();
        openToken = loginInfo.getAccess_token();
        expirationDate = loginInfo.getExpires_in();
        nickname = loginInfo.getScreen_name();
        avatar = loginInfo.getProfile_image_url();
        description = loginInfo.getDescription();
    }

    public JSONObject type2AuthData() {

        String string = null;
        // MOBILE has no case here and leaves the key null.
        switch (type) {
            case QQ:
                string = AuthData.QQ;
                break;
            case WEIXIN:
                string = AuthData.WEIXIN;
                break;
            case WEIBO:
                string = AuthData.WEIBO;
                break;
            default:
                break;
        }
        JSONObject authdata = new JSONObject();
        try {

            JSONObject data = new JSONObject();
            // The inner object sends nickname as username, a fixed sex of 2 whatever the sex field
            // holds, and a fixed system value. unionid and description are not sent.
            data.put("openUid", openUid);
            data.put("openToken", openToken);
            data.put("expiration_date", expirationDate);
            data.put("username", nickname);
            data.put("avatar", avatar);
            data.put("sex", 2);
            data.put("system", "android");
            authdata.put(string, data);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the object built so far is
            // returned, possibly empty.
            e.printStackTrace();
        }

        return authdata;
    }

    public LOGIN_TYPE getType() {
        return type;
    }

    public void setType(LOGIN_TYPE type) {
        this.type = type;
    }

    public String getOpenUid() {
        return openUid;
    }

    public void setOpenUid(String openUid) {
        this.openUid = openUid;
    }

    public String getOpenToken() {
        return openToken;
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public String getExpiration_date() {
        return expirationDate;
    }

    public void setExpiration_date(String expiration_date) {
        this.expirationDate = expiration_date;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getBindType() {
        // Third-party types get OPEN as prefix, so QQ gives "open_qq", while MOBILE gives "mobile"
        // with no prefix.
        String string = "";
        switch (type) {
            case QQ:
                string = OPEN + QQ;
                break;
            case WEIXIN:
                string = OPEN + WEIXIN;
                break;
            case WEIBO:
                string = OPEN + WEIBO;
                break;
            case MOBILE:
                string = MOBILE;
                break;
            default:
                break;
        }
        return string;
    }

    public String getLoginType() {

        // Returns the bare provider key; MOBILE has no case here and yields the empty string.
        String string = "";
        switch (type) {
            case QQ:
                string = QQ;
                break;
            case WEIXIN:
                string = WEIXIN;
                break;
            case WEIBO:
                string = WEIBO;
                break;
            default:
                break;
        }
        return string;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // unionid and description are left out of this text.
        return "AuthData{" +
                "type=" + type +
                ", openUid='" + openUid + '\'' +
                ", openToken='" + openToken + '\'' +
                ", expiration_date='" + expirationDate + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }


    /**
     * Login sources. Only QQ, WEIXIN and WEIBO have constructors here; MOBILE can only be set
     * through setType.
     */
    public enum LOGIN_TYPE {
        QQ, WEIXIN, WEIBO, MOBILE
    }
}
