/*
 * Holds the fields read from an upload reply: status code, message, stored path and image size.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 又拍云表单上传的返回结果
 */
public class UpYunNode implements Serializable {
    private int code;
    private String message;
    private String url; // 文件在空间里的路径
    private int image_width;
    private int image_heigh;

    /**
     * A null object leaves every field at its default (0 or null). Absent keys give 0 or ""
     * through optInt and optString.
     */
    public UpYunNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            code = jsonObject.optInt("code");
            message = jsonObject.optString("message");
            url = jsonObject.optString("url");
            // The reply uses hyphenated keys, image-width and image-height, which differ from the
            // field names.
            image_width = jsonObject.optInt("image-width");
            image_heigh = jsonObject.optInt("image-height");
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public int getImage_width() {
        return image_width;
    }

    public int getImage_heigh() {
        return image_heigh;
    }
}
