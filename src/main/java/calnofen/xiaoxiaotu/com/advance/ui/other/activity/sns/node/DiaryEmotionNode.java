/*
 * Carries a diary's text and its emotion list between a JSON string and objects: the String
 * constructor parses, toJson writes back, and EmotionNode does the same for each element.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 日记正文和其中用到的表情. toJson 写出的键和 json 构造方法读的一致
 */
public class DiaryEmotionNode implements Serializable {
    private String content;
    private List<EmotionNode> emotionNodes;

    public DiaryEmotionNode() {
    }

    /**
     * Malformed JSON is caught and printed, leaving content and emotionNodes null; a missing
     * "emotionNodes" key also leaves the list null, while an empty array gives an empty list.
     * Non-object entries are skipped.
     */
    public DiaryEmotionNode(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            content = jsonObject.optString("content");
            JSONArray jsonArray = jsonObject.optJSONArray("emotionNodes");
            if (jsonArray != null) {
                emotionNodes = new ArrayList<EmotionNode>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject emotionObject = jsonArray.optJSONObject(i);
                    if (emotionObject != null) {
                        emotionNodes.add(new EmotionNode(emotionObject));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list is written as [] and a null content drops the "content" key, since org.json
     * removes a key put with null; read back, such a node gets an empty list and an empty string,
     * not nulls.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            JSONArray jsonArray = new JSONArray();
            if (emotionNodes != null) {
                for (EmotionNode emotionNode : emotionNodes) {
                    jsonArray.put(emotionNode.toJson());
                }
            }
            jsonObject.put("emotionNodes", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<EmotionNode> getEmotionNodes() {
        return emotionNodes;
    }

    public void setEmotionNodes(List<EmotionNode> emotionNodes) {
        this.emotionNodes = emotionNodes;
    }
}
