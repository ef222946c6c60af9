/*
 * Holds a page of comments together with a separately reported total, parsed from a JSON object
 * whose "comments" array becomes NewCommentNode items in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论结构列表
 */
public class NewCommentNodes implements Serializable {
    private ArrayList<NewCommentNode> commentNodes;
    private int counts;

    public NewCommentNodes() {

    }

    /**
     * A null object leaves the list null and counts at 0; otherwise the list is non-null, and it
     * is empty when the array is missing or empty.
     */
    public NewCommentNodes(JSONObject json) {
        if (json != null) {
            JSONArray comments = json.optJSONArray("comments");
            commentNodes = new ArrayList<NewCommentNode>();
            if (comments != null && comments.length() > 0) {
                for (int i = 0; i < comments.length(); i++) {
                    // Each element is expected to be an object, because optJSONObject gives null
                    // otherwise and the node constructor reads from that value directly.
                    JSONObject comm = comments.optJSONObject(i);
                    commentNodes.add(new NewCommentNode(comm));
                }
            }
            // Taken from "counts" and not from the list size; for example, two parsed comments
            // with "counts":57 give counts 57.
            counts = json.optInt("counts");
        }
    }

    public ArrayList<NewCommentNode> getCommentNode() {
        return commentNodes;
    }

    public void setCommentNode(ArrayList<NewCommentNode> commentNode) {
        this.commentNodes = commentNode;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

}
