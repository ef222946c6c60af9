/*
 * Holds a member badge's background colour and text, read from a JSON object or set through
 * setters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @des: 会员认证标签
 */
public class Name_tag implements Serializable {

    private String bg;  //背景色
    private String text; // 文字

    /**
     * A null object leaves both fields null; a non-null one sets each field to its value, or to an
     * empty string when the key is missing.
     */
    public Name_tag(JSONObject jsObj) {

        if (jsObj != null) {
            bg = jsObj.optString("bg", "");
            text = jsObj.optString("text", "");
        }

    }

    public Name_tag() {

    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
