package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.model;

import java.util.Map;

/**
 * 微信授权后得到的用户信息
 */
public class WXLoginInfo {

    private String access_token;
    private String openid;
    private String expires_in;
    private String unionid;
    private String screen_name;
    private String profile_image_url;

    /**
     * This constructor leaves screen_name and profile_image_url null.
     */
    public WXLoginInfo(String access_token, String openid, String expires_in, String unionid) {
        this.access_token = access_token;
        this.openid = openid;
        this.expires_in = expires_in;
        this.unionid = unionid;
    }

    /**
     * 由分享 SDK 授权返回的用户信息构造
     */
    public WXLoginInfo(Map<String, String> data) {
        this(data.get("access_token"), data.get("openid"), data.get("expires_in"), data.get("unionid"));
        this.screen_name = data.get("screen_name");
        this.profile_image_url = data.get("profile_image_url");
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
