/*
 * Carries the details of a non-group push notice: receiver and sender ids and nicknames, a type, a
 * time, body and parent ids, an action, and an event type with its group id. It can be filled from
 * an extras JSON object, from the ten-argument constructor, or field by field through setters. The
 * string constants hold names of the form group:verb, and no method of this class reads them.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push;

import org.json.JSONObject;

public class JPushNode {
    //圈子,成员被踢
    public final static String GROUPFIRED = "group:fired";
    //加入圈子
    public final static String GROUPJOINED = "group:joined";
    //添加成为管理员
    public final static String GROUPBECOMEADMIN = "group:becomeadmin";
    //减掉管理员
    public final static String GROUPDEMOTE = "group:demote";
    //失去管理员身份
    public final static String GROUPLOSTADMIN = "group:lostadmin";
    //解散圈子
    public final static String GROUPDISBAND = "group:disband";
    //升级圈子 或圈子信息被修改
    public final static String GROUPUPGRADE = "group:upgrade";
    //圈子收到入圈用户申请通知----圈主或管理员会收到
    public final static String GROUPAPPLICATION = "group:application";

    private String title;
    private int uid;
    private String nickname;
    private int fromUid;
    private String fNickname;
    private int type;
    private String content;
    /**
     * Held as an int and read with optInt, unlike the long time in GcPushNode.
     */
    private int time;
    private String action;
    private int parentId;
    private int bodyId;
    private String eventType;
    private int eventTypeGid;

    public JPushNode() {
    }

    /**
     * Sets only the listed fields, leaving action, eventType and eventTypeGid at their defaults.
     * Note that bodyId comes before parentId in the argument list.
     */
    public JPushNode(String title, int uid, String nickname, int fromUid, String fNickname, int type,
                     String content, int time, int bodyId, int parentId) {
        this.title = title;
        this.uid = uid;
        this.nickname = nickname;
        this.fromUid = fromUid;
        this.fNickname = fNickname;
        this.type = type;
        this.content = content;
        this.time = time;
        this.bodyId = bodyId;
        this.parentId = parentId;
    }

    /**
     * Reads every field except title and content, which stay null on this path. Missing int keys
     * become 0 and missing string keys become an empty string. A null json throws
     * NullPointerException, so callers must pass a parsed object, as BPushNode does.
     */
    public JPushNode(JSONObject json) {
        uid = json.optInt("uid");

        eventTypeGid = json.optInt("eventTypeGid");

        eventType = json.optString("eventType");

        nickname = json.optString("nickname");

        fromUid = json.optInt("fromUid");

        fNickname = json.optString("fNickname");

        type = json.optInt("type");

        time = json.optInt("time");

        bodyId = json.optInt("bodyId");

        parentId = json.optInt("parentId");

        action = json.optString("action");
    }


    public int getBodyId() {
        return bodyId;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getFromUid() {
        return fromUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public String getfNickname() {
        return fNickname;
    }

    public void setfNickname(String fNickname) {
        this.fNickname = fNickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getEventTypeGid() {
        return eventTypeGid;
    }

    public void setEventTypeGid(int eventTypeGid) {
        this.eventTypeGid = eventTypeGid;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }
}
