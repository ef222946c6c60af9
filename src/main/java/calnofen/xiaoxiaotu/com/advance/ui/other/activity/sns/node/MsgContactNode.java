/*
 * Holds one contact entry of a message list (peer ids, nickname, unread count, last content,
 * status, time), filled either through the setters or in one pass from a server JSON object. The
 * JSON constructor reads the scalar fields with defaults, wraps the attachment and voice arrays in
 * SnsAttachments, and builds a SnsUserNode only when a user object is present. Most scalar fields
 * are public and also have getters and setters, so callers may use either to read or change them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 私信消息联系人结构
 */
public class MsgContactNode implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public int uid;
    public int mUid;
    public String mNickname;
    public int type;
    public int unReadNum;
    public String lastContent;
    public int status;

    /**
     * Log tag for the constructor's debug output; it is an instance field that is not transient,
     * so it is serialized with the object and printed by toString.
     */
    private String tag = "MsgContactNode";
    public long time;
    /**
     * Kept separately from the public time field even though both are read from the same
     * "updateTime" key; see the constructor.
     */
    private long updateTime;

    private SnsAttachments attachment;
    private SnsAttachments voiceList;
    private SnsUserNode user;

    public MsgContactNode() {
    }

    /**
     * Requires a non-null object, since every field read dereferences it; missing keys fall back
     * to the given defaults rather than throwing.
     */
    public MsgContactNode(JSONObject jsonObject) {
        LogUtil.d(tag, "jsonObject==" + jsonObject);
        id = jsonObject.optInt("id", 0);
        uid = jsonObject.optInt("uid", 0);
        mUid = jsonObject.optInt("mUid", 0);
        mNickname = jsonObject.optString("mNickname", "");
        type = jsonObject.optInt("type", 0);
        unReadNum = jsonObject.optInt("unReadNum", 0);
        // Read through optInt and widened to long, with a default of 1, while time below reads the
        // same key with optLong and a default of 0; for example, an absent key gives updateTime 1
        // and time 0.
        updateTime = jsonObject.optInt("updateTime", 1);
        lastContent = jsonObject.optString("lastContent", "");
        status = jsonObject.optInt("status", 0);
        time = jsonObject.optLong("updateTime", 0);
        // attachment and voiceList are always assigned a new SnsAttachments, even when
        // optJSONArray yields null for a missing or non-array value, so their getters are non-null
        // after this constructor; user instead stays null when there is no "user" object.
        JSONArray attachmentArray = jsonObject.optJSONArray("attachment");
        attachment = new SnsAttachments(attachmentArray);
        JSONArray voiceArray = jsonObject.optJSONArray("voiceList");
        voiceList = new SnsAttachments(voiceArray);
        JSONObject userJsObj = jsonObject.optJSONObject("user");
        if (userJsObj != null) {
            user = new SnsUserNode(userJsObj);
        }

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getmUid() {
        return mUid;
    }

    public void setmUid(int mUid) {
        this.mUid = mUid;
    }

    public String getmNickname() {
        return mNickname;
    }

    public void setmNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public SnsUserNode getUser() {
        return user;
    }

    public void setUser(SnsUserNode user) {
        this.user = user;
    }

    public SnsAttachments getAttachment() {
        return attachment;
    }

    public void setAttachment(SnsAttachments attachment) {
        this.attachment = attachment;
    }

    public SnsAttachments getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(SnsAttachments voiceList) {
        this.voiceList = voiceList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Nested user, attachment and voiceList are printed through their own toString, and user
        // prints as null when no user object was parsed.
        return "MsgContactNode{" +
                "id=" + id +
                ", uid=" + uid +
                ", mUid=" + mUid +
                ", mNickname='" + mNickname + '\'' +
                ", type=" + type +
                ", unReadNum=" + unReadNum +
                ", updateTime=" + updateTime +
                ", time=" + time +
                ", status=" + status +
                ", lastContent='" + lastContent + '\'' +
                ", user=" + user +
                ", attachment=" + attachment +
                ", voiceList=" + voiceList +
                ", TAG='" + tag + '\'' +
                '}';
    }
}
