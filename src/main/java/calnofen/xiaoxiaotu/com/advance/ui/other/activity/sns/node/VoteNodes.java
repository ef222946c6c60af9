/*
 * Holds the ordered options of a vote and converts them to and from a JSON array of VoteNode
 * objects.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投票选项列表
 */
public class VoteNodes implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null after the no-argument constructor, because only the JSONArray constructor creates
     * the list; callers must check for null, as toJSONArray does.
     */
    public ArrayList<VoteNode> voteNodes;

    public VoteNodes() {
    }

    public VoteNodes(JSONArray jsonArray) {
        voteNodes = new ArrayList<VoteNode>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Unlike VideoNodes, a non-object entry is not skipped: VoteNode receives null and
                // becomes a default option, so the list length always equals the array length.
                voteNodes.add(new VoteNode(jsonArray.optJSONObject(i)));
            }
        }
    }

    public JSONArray toJSONArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (voteNodes != null) {
            for (VoteNode voteNode : voteNodes) {
                jsonArray.put(voteNode.toJSONObject());
            }
        }
        return jsonArray;
    }

    public ArrayList<VoteNode> getVoteNodes() {
        return voteNodes;
    }
}
