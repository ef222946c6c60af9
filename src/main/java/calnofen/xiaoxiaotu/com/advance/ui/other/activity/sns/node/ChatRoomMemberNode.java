/*
 * Represents one chat room member, read from a JSON object with opt methods, so a missing key
 * falls back to 0 or the empty string and a null object leaves every field at its default. The
 * nested user object becomes a SnsUserNode only when it is present and non-empty, so
 * getSnsUserNode returns null both when user is absent and when it is {}. ChatRoomNode builds one
 * of these for each entry in its members array.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class ChatRoomMemberNode implements Serializable {

    private int uid;
    private String nickname;
    private int time;
    private int role;
    private SnsUserNode snsUserNode;

    public ChatRoomMemberNode() {

    }

    public ChatRoomMemberNode(JSONObject json) {
        if (null != json) {
            this.uid = json.optInt("uid");
            this.nickname = json.optString("nickanme");
            this.time = json.optInt("time");
            this.role = json.optInt("role");
            JSONObject userJson = json.optJSONObject("user");
            if (null != userJson && userJson.length() > 0) {
                this.snsUserNode = new SnsUserNode(userJson);
            }
        }
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickanme() {
        return nickname;
    }

    public void setNickanme(String nickname) {
        this.nickname = nickname;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }


    public SnsUserNode getSnsUserNode() {
        return snsUserNode;
    }

    public void setSnsUserNode(SnsUserNode snsUserNode) {
        this.snsUserNode = snsUserNode;
    }
}
