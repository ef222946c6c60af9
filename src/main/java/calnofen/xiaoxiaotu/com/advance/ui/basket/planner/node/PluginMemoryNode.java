/*
 * Holds a numeric date and a text for one memory and converts them to and from a small JSON object
 * with keys "d" and "c". StickerNode builds it from "pd" when the sub type is "memories".
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回忆内容
 *
 */
public class PluginMemoryNode implements Serializable {

    /**
     * Written to JSON as a decimal string rather than a number, so the JSON constructor parses it
     * back with Integer.parseInt.
     */
    private int date;
    private String content;

    public PluginMemoryNode() {
    }

    public PluginMemoryNode(int date, String content) {
        this.date = date;
        this.content = content;
    }

    public PluginMemoryNode(JSONObject jsonObject) {
        if (jsonObject != null) {

            // optString gives "" for a missing key, so an absent or non-numeric "d" makes parseInt
            // throw NumberFormatException out of this constructor.
            this.date = Integer.parseInt(jsonObject.optString("d"));
            this.content = jsonObject.optString("c");
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("d", String.valueOf(this.date));
            jsonObject.put("c", this.content);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
