/*
 * Parses a JSON object into an ordered list of TopicCommentNode plus a separate total taken from
 * "counts". A null object or a missing "comments" array leaves an empty list, with counts at 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子评论列表
 */
public class TopicCommentNodes implements Serializable {
    private ArrayList<TopicCommentNode> topicCommentNodes = new ArrayList<TopicCommentNode>();
    private int counts;

    public TopicCommentNodes() {
    }

    public TopicCommentNodes(JSONObject json) {
        if (json != null) {
            JSONArray comments = json.optJSONArray("comments");
            if (comments != null) {
                for (int i = 0; i < comments.length(); i++) {
                    // Entries are passed on unfiltered: a non-object entry reaches the
                    // TopicCommentNode constructor as null, unlike VideoNodes, which skips it.
                    topicCommentNodes.add(new TopicCommentNode(comments.optJSONObject(i)));
                }
            }
            // Read independently of the array, so it need not equal the list size.
            counts = json.optInt("counts");
        }
    }

    public ArrayList<TopicCommentNode> getTopicCommentNodes() {
        return topicCommentNodes;
    }

    public int getCounts() {
        return counts;
    }
}
