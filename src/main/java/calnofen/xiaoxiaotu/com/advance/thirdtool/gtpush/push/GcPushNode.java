/*
 * Holds the group fields of a push extras object, namely user and group ids, a type, an operation
 * time and a nickname, all read once in the constructor.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push;

import org.json.JSONObject;

public class GcPushNode {
    private int uid;
    private int gid;
    private int type;
    private long time;//The time of operation
    private String nickname;

    /**
     * The json must be non-null. Missing keys become 0 or an empty string. When BPushNode builds
     * this, it passes the same extras object, so type here is 6.
     */
    public GcPushNode(JSONObject json) {
        uid = json.optInt("uid");
        gid = json.optInt("gid");
        type = json.optInt("type");
        time = json.optLong("time");
        nickname = json.optString("nickname");
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
