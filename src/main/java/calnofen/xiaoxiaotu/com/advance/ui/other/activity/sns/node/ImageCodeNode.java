/*
 * Holds the key and image address of an image captcha, read from the "captcha_key" and
 * "captcha_url" keys of a JSONObject.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class ImageCodeNode {

    // 本次登录唯一的图片验证码与随机提交唯一标识
    private String captchaKey;

    // 图片验证码图像地址
    private String captchaUrl;

    public ImageCodeNode(JSONObject imageCodeNodeJsonObject) {
        super();
        // The argument must not be null, because toString is called on it. Both fields stay null
        // unless ActivityLib.isEmpty reports the object's text as non-empty.
        if (!ActivityLib.isEmpty(imageCodeNodeJsonObject.toString())) {
            captchaKey = imageCodeNodeJsonObject.optString("captcha_key");
            captchaUrl = imageCodeNodeJsonObject.optString("captcha_url");
        }
    }


    public String getCaptcha_key() {
        return captchaKey;
    }

    public void setCaptcha_key(String captcha_key) {
        this.captchaKey = captcha_key;
    }

    public String getCaptcha_url() {
        return captchaUrl;
    }

    public void setCaptcha_url(String captcha_url) {
        this.captchaUrl = captcha_url;
    }

    @Override
    public String toString() {
        // Prints both fields under their JSON key names.
        return "ImageCodeNode{" + "captcha_key='" + captchaKey + '\''
                + ", captcha_url='" + captchaUrl + '\'' + '}';
    }
}
