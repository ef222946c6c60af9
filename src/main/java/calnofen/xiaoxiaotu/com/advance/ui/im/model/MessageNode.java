/*
 * Holds one instant-messaging packet as plain fields, with its payload kept as a JSON string in
 * message. getFromUser and getImGroup parse that payload when called and store the decoded user or
 * group back into their fields. covertToImMessage and covertToImSession then build database
 * records from the node: the message row, and the conversation it belongs to. covertToImSession
 * reads type and, for group messages, the payload's group, so both must be set before it is
 * called.
 */
package calnofen.xiaoxiaotu.com.advance.ui.im.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImGroup;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;

/**
 * message
 */

public class MessageNode {

    private String id;

    private String type;

    private String token;

    private int uid;

    private int logined;

    private long cid;

    private String message;

    private int toUid;

    private ImUser fromUser;

    private ImGroup imGroup;

    private long fromId;

    private long toGid;

    private long inTime;

    private String notice;

    private ImNotification notification;

    private int version;

    private String uuid;

    /**
     * Exposes the version field under the short name v, the same key toString prints it with.
     */
    public int getV() {
        return version;
    }

    public void setV(int version) {
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getLogined() {
        return logined;
    }

    public void setLogined(int logined) {
        this.logined = logined;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }


    public void setFromUser(ImUser fromUser) {
        this.fromUser = fromUser;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Decodes the "user" object of the JSON payload with fastjson and caches it in fromUser. An
     * empty or null message returns null even after setFromUser. A payload without "user", or one
     * that fails to parse, returns whatever fromUser already held.
     */
    public ImUser getFromUser() {
        Log.d("getFrom", "message->=" + message);
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(message);
            if (jo.has("user")) {
                fromUser = JSON.parseObject(jo.optJSONObject("user").toString(), ImUser.class);
            }
        } catch (JSONException e) {
            Log.d("getFrom", "slf;lskldfks");

            e.printStackTrace();
        }
        return fromUser;
    }

    /**
     * Decodes the "group" key into imGroup the same way getFromUser does. An earlier cached group
     * is kept when the payload lacks the key, and an empty message returns null.
     */
    public ImGroup getImGroup() {
        Log.d("getFrom", "message->=" + message);
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(message);
            if (jo.has("group")) {
                imGroup = JSON.parseObject(jo.optJSONObject("group").toString(), ImGroup.class);
            }
        } catch (JSONException e) {
            Log.d("getFrom", "slf;lskldfks");

            e.printStackTrace();
        }
        return imGroup;
    }

    public void setImGroup(ImGroup imGroup) {
        this.imGroup = imGroup;
    }

    /**
     * getFrom/setFrom and getIn/setIn are short accessor names for fromId and inTime.
     */
    public long getFrom() {
        return fromId;
    }

    public void setFrom(long fromId) {
        this.fromId = fromId;
    }

    public long getToGid() {
        return toGid;
    }

    public void setToGid(long toGid) {
        this.toGid = toGid;
    }

    public long getIn() {
        return inTime;
    }

    public void setIn(long inTime) {
        this.inTime = inTime;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public ImNotification getNotification() {
        return notification;
    }

    public void setNotification(ImNotification notification) {
        this.notification = notification;
    }

    /**
     * Copies uid, sender, recipient, content and uuid into a new ImMessage. The sender comes
     * through getFromUser, so a "user" object in the payload overrides one set earlier. The
     * creation time is the moment of conversion, not inTime.
     */
    public ImMessage covertToImMessage() {
        ImMessage imMessage = new ImMessage();
        imMessage.setUid(getUid());
        imMessage.setFromUid(getFromUser());
        imMessage.setToUid(getToUid());
        imMessage.setContent(getMessage());
        imMessage.setCreateTime(Calendar.getInstance().getTime());
        imMessage.setUuid(getUuid());
        return imMessage;
    }

    /**
     * Chooses the session target from type. "groupMessage" targets the group whose gid is read
     * from the payload, and "message" targets the sender fromId. Any other type leaves target and
     * targetId unset, while lastTime is still stamped with the current time.
     */
    public ImSession covertToImSession() {
        ImSession imSession = new ImSession();
        if (getType().equals("groupMessage")) {
            imSession.setTarget(ImEnumConst.TargetType.GROUP);
            // Long.parseLong accepts only a decimal string, so a gid of "42" becomes 42L and a
            // non-numeric gid throws NumberFormatException.
            imSession.setTargetId(Long.parseLong(getImGroup().getGid()));
        } else if (getType().equals("message")) {
            imSession.setTarget(ImEnumConst.TargetType.USER);
            imSession.setTargetId(getFrom());
        }
        imSession.setLastTime(Calendar.getInstance().getTime());
        return imSession;
    }

    @Override
    public String toString() {
        // Prints the fromUser field as stored, without parsing the payload. uuid, fromId and
        // imGroup are not included.
        return "MessageNode{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", token='" + token + '\'' +
                ", uid=" + uid +
                ", logined=" + logined +
                ", cid=" + cid +
                ", message='" + message + '\'' +
                ", toUid=" + toUid +
                ", from=" + fromUser +
                ", toGid=" + toGid +
                ", in=" + inTime +
                ", notice='" + notice + '\'' +
                ", notification=" + notification +
                ", v=" + version +
                '}';
    }
}
