/*
 * Serializable share payload holding a title, a summary, a share type and three URLs: target,
 * image and action. It implements the empty ShareModelInterface, so it can be passed wherever that
 * type is expected.
 */
package calnofen.xiaoxiaotu.com.advance.util.share;

import java.io.Serializable;

/**
 * 分享的内容封装类.
 *
 */
public class ShareModel implements Serializable, ShareModelInterface {
    /**
     * imageUrl starts as a fixed logo URL and targetUrl as "", while the rest start as null. An
     * unset image therefore still shares that logo, and getTarget_url returns "" until it is set.
     */
    private String title, imageUrl = "http://d.sharelogo.example/web/images/3rdSharedLogo.png",
            summary, targetUrl = "", shareType, actionUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * The accessors use names like target_url while the fields are camelCase, and toString prints
     * the underscore names.
     */
    public String getTarget_url() {
        return targetUrl;
    }

    public void setTarget_url(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImage_url() {
        return imageUrl;
    }

    public void setImage_url(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAction_url() {
        return actionUrl;
    }

    public void setAction_url(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    @Override
    public String toString() {
        return "ShareModel{" +
                "title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", target_url='" + targetUrl + '\'' +
                ", image_url='" + imageUrl + '\'' +
                ", action_url='" + actionUrl + '\'' +
                ", shareType='" +shareType  + '\'' +
                '}';
    }
}
