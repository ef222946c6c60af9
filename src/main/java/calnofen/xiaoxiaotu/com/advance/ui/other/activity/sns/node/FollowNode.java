/*
 * Parses one follow or follower entry from JSON, nesting the "user" object as an SnsUserNode, and
 * toJson rebuilds an object in the same shape.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 关注/粉丝列表的一项
 */
public class FollowNode implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id; // 分页用的记录id
    public int uid;
    public int fUid; // 对方uid
    public String signature;
    private String remark_name; // 备注名
    private SnsUserNode snsUserNode;

    public FollowNode() {
    }

    /**
     * Missing ints read as 0 and missing strings as empty; snsUserNode stays null unless "user" is
     * an object.
     */
    public FollowNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = jsonObject.optInt("id");
            uid = jsonObject.optInt("uid");
            fUid = jsonObject.optInt("fUid");
            signature = jsonObject.optString("signature");
            remark_name = jsonObject.optString("remark_name");
            JSONObject userObject = jsonObject.optJSONObject("user");
            if (userObject != null) {
                snsUserNode = new SnsUserNode(userObject);
            }
        }
    }

    /**
     * The keys the JSON constructor reads.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("uid", uid);
            jsonObject.put("fUid", fUid);
            // A null signature or remark_name drops its key, which the constructor then reads back
            // as an empty string.
            jsonObject.put("signature", signature);
            jsonObject.put("remark_name", remark_name);
            // Only five user fields are written (uid, nickname, avatar, signature, is_vip), so any
            // other SnsUserNode data is lost on a round trip; without a user the "user" key is
            // left out.
            if (snsUserNode != null) {
                JSONObject userObject = new JSONObject();
                userObject.put("uid", snsUserNode.getUid());
                userObject.put("nickname", snsUserNode.getNickname());
                userObject.put("avatar", snsUserNode.getAvatar());
                userObject.put("signature", snsUserNode.getSignature());
                userObject.put("is_vip", snsUserNode.getIs_vip());
                jsonObject.put("user", userObject);
            }
        } catch (JSONException e) {
            // On a JSONException the object built so far is returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getfUid() {
        return fUid;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public SnsUserNode getSnsUserNode() {
        return snsUserNode;
    }
}
