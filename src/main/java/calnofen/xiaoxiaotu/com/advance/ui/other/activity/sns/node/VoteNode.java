/*
 * One vote option that reads and writes the same four keys, so the output of toJSONObject can be
 * fed back into the JSON constructor.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 投票选项
 */
public class VoteNode implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String content;
    public int voteNum; // 该选项的票数
    public int isvoted; // 1: 当前用户投了这一项

    public VoteNode() {
    }

    public VoteNode(JSONObject jsonObject) {
        // A null object leaves the defaults: id 0, content null, no votes, not voted. Missing keys
        // give 0, and a missing "content" gives "" from optString.
        if (jsonObject != null) {
            id = jsonObject.optInt("id");
            content = jsonObject.optString("content");
            voteNum = jsonObject.optInt("voteNum");
            isvoted = jsonObject.optInt("isvoted");
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        // A null content is dropped from the output by put, and it reads back through the
        // constructor as "".
        jsonObject.put("content", content);
        jsonObject.put("voteNum", voteNum);
        jsonObject.put("isvoted", isvoted);
        return jsonObject;
    }
}
