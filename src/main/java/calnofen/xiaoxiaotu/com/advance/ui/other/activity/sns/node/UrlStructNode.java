/*
 * Holds one link attached to a post, read from a JSON object; url_extend is turned into a map by
 * StringUtil.parseJSON2Map, while the other keys become strings or an int.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;

/**
 * 链接对象
 */
public class UrlStructNode implements Serializable {

    private String url_title;
    private String url_content;
    private String url_image;
    private String url_action;
    private int url_type_id;
    private String url_type;
    private String topic;
    /**
     * Stays null unless the JSON holds "url_extend" as an object.
     */
    private Map<String, Object> url_extend;

    /**
     * Leaves all fields unset so that they can be filled through the setters.
     */
    public UrlStructNode() {
        super();
    }

    public UrlStructNode(JSONObject jsonObject) {
        // A null argument leaves every field null and url_type_id 0; with a JSON object, missing
        // string keys give "" and a missing url_type_id gives 0.
        if (jsonObject != null) {
            url_title = jsonObject.optString("url_title");
            url_content = jsonObject.optString("url_content");
            url_image = jsonObject.optString("url_image");
            url_action = jsonObject.optString("url_action");
            url_type_id = jsonObject.optInt("url_type_id");
            url_type = jsonObject.optString("url_type");
            topic = jsonObject.optString("topic");
            // optJSONObject returns null when the key is absent or holds a non-object value such
            // as an array or string, so the map is built only for a real object.
            JSONObject extend = jsonObject.optJSONObject("url_extend");
            if (extend != null) {
                url_extend = StringUtil.parseJSON2Map(extend);
            }
        }
    }

    public String getUrl_title() {
        return url_title;
    }

    public void setUrl_title(String url_title) {
        this.url_title = url_title;
    }

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getUrl_image() {
        return url_image;
    }

    public void setUrl_image(String url_image) {
        this.url_image = url_image;
    }

    public String getUrl_action() {
        return url_action;
    }

    public void setUrl_action(String url_action) {
        this.url_action = url_action;
    }

    public int getUrl_type_id() {
        return url_type_id;
    }

    public void setUrl_type_id(int url_type_id) {
        this.url_type_id = url_type_id;
    }

    public String getUrl_type() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Map<String, Object> getUrl_extend() {
        return url_extend;
    }

    public void setUrl_extend(Map<String, Object> url_extend) {
        this.url_extend = url_extend;
    }

}
