package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.model;

import java.util.Map;

/**
 * 微博授权后得到的用户信息
 */
public class SinaLoginInfo {

    private String uid;
    private String access_token;
    private String expires_in;
    private String screen_name;
    private String profile_image_url;
    private String description;

    /**
     * 由分享 SDK 授权返回的用户信息构造
     */
    public SinaLoginInfo(Map<String, String> data) {
        this.uid = data.get("uid");
        this.access_token = data.get("access_token");
        this.expires_in = data.get("expires_in");
        this.screen_name = data.get("screen_name");
        this.profile_image_url = data.get("profile_image_url");
        this.description = data.get("description");
    }

    public String getUid() {
        return uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getDescription() {
        return description;
    }
}
