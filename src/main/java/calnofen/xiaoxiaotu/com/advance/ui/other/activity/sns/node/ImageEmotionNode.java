/*
 * Holds one image emoticon parsed from a JSONObject, with its ref, alt text, src, height and
 * width. It also lets a caller look up src by ref.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageEmotionNode implements Serializable {
    private String ref;
    private String alt;
    private String src;
    private int height;
    private int width;

    /**
     * A null argument leaves the strings null and the sizes 0.
     */
    public ImageEmotionNode(JSONObject emotionObject) {
        if (emotionObject != null) {
            ref = emotionObject.optString("ref");
            alt = emotionObject.optString("alt");
            src = emotionObject.optString("src");
            height = emotionObject.optInt("height");
            width = emotionObject.optInt("width");
        }
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * ref相同时返回src，否则返回null
     */
    public String getSrc(String emotionRef) {
        // emotionRef must not be null, because equals is called on it. When this node's ref is
        // null or different, the method returns null. For example, with ref "smile" and src
        // "a.png", getSrc("smile") gives "a.png" and getSrc("sad") gives null.
        String emotionSrc = null;
        if (emotionRef.equals(this.ref)) {
            return this.src;
        }
        return emotionSrc;
    }
}
