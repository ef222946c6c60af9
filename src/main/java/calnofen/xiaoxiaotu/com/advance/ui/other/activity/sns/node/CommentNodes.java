/*
 * Wraps each entry of a JSON array in a CommentNode in array order and exposes the list through
 * getCommentNode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论列表, 空结果也给出空列表
 */
public class CommentNodes implements Serializable {
    private ArrayList<CommentNode> commentNodes = new ArrayList<CommentNode>();

    public CommentNodes() {
    }

    public CommentNodes(JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries are not filtered: one that is not an object reaches the CommentNode
                // constructor as null.
                commentNodes.add(new CommentNode(jsonArray.optJSONObject(i)));
            }
        }
    }

    public ArrayList<CommentNode> getCommentNode() {
        return commentNodes;
    }
}
