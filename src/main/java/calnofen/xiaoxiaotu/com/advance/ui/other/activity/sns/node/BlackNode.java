/*
 * Parses one block-list entry: two user ids as ints and, when present, the nested "user" object as
 * an SnsUserNode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 黑名单的一项
 */
public class BlackNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private int uid; // 拉黑的人
    private int fUid; // 被拉黑的人
    private SnsUserNode snsUserNode;

    public BlackNode() {
    }

    public BlackNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            uid = jsonObject.optInt("uid");
            fUid = jsonObject.optInt("fUid");
            // snsUserNode stays null when "user" is absent or not an object, so getSnsUserNode can
            // return null; missing ids read as 0.
            JSONObject userObject = jsonObject.optJSONObject("user");
            if (userObject != null) {
                snsUserNode = new SnsUserNode(userObject);
            }
        }
    }

    public int getUid() {
        return uid;
    }

    public int getfUid() {
        return fUid;
    }

    public SnsUserNode getSnsUserNode() {
        return snsUserNode;
    }
}
