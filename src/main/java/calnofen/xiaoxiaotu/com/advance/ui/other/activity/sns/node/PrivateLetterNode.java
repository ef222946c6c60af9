/*
 * Models a single private-message entry, built either empty or from a JSON object, with public
 * fields plus getters and setters. The JSON constructor reads ten keys with getString, so a
 * missing id, uid, mUid, mNickname, type, content, status, time, avatar or msgType aborts with
 * JSONException. Attachments, voice clips, data, sendStatus and uuid are optional. Numeric keys
 * arrive as strings and are converted through TypeCastUtil.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;

public class PrivateLetterNode implements Serializable {

    /**
     * Source-retained marker for the type field that vanishes after compilation, so the int alone
     * carries the meaning: 1 for a message received from someone else, 2 for one the user sent,
     * with DEFAULT 0 and NOTICE 3 as the other listed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LetterType {
        int DEFAULT = 0;
        int OTHER = 1;
        int MY = 2;
        int NOTICE = 3;

        int defaultType() default 0;
    }


    /**
     * Leaves every field at its default, with sendStatus PREPARE and uuid empty, for callers that
     * fill the entry through setters.
     */
    public PrivateLetterNode() {
    }

    public PrivateLetterNode(JSONObject jsonObject) throws JSONException {
        super();
        // string2Integer receives 0 as its fallback, and the same applies to uid, mUid, type and
        // status; time passes 0L to string2Long.
        this.id = TypeCastUtil.string2Integer(jsonObject.getString("id"), 0);
        this.uid = TypeCastUtil.string2Integer(jsonObject.getString("uid"), 0);
        this.mUid = TypeCastUtil.string2Integer(jsonObject.getString("mUid"), 0);
        this.mNickname = jsonObject.getString("mNickname");
        this.type = TypeCastUtil.string2Integer(jsonObject.getString("type"), 0);
        this.content = jsonObject.getString("content");
        this.status = TypeCastUtil.string2Integer(jsonObject.getString("status"), 0);
        this.time = TypeCastUtil.string2Long(jsonObject.getString("time"), 0L);
        this.avatar = jsonObject.getString("avatar");
        this.msgType = jsonObject.getString("msgType");
        // optJSONArray yields null when the key is absent or not an array, so attachment stays
        // null rather than empty unless at least one element is present.
        JSONArray mJSONArray = jsonObject.optJSONArray("attachment");
        if (mJSONArray != null && mJSONArray.length() > 0) {
            attachment = new ArrayList<SnsAttachment>();
            for (int i = 0; i < mJSONArray.length(); i++) {
                SnsAttachment snsAttachment = new SnsAttachment(mJSONArray.optJSONObject(i));
                attachment.add(snsAttachment);
            }
        }
        // Voice clips follow the same rule as attachments: a missing or empty voiceList leaves the
        // field null.
        JSONArray voiceJSONArray = jsonObject.optJSONArray("voiceList");
        if (voiceJSONArray != null && voiceJSONArray.length() > 0) {
            voiceList = new ArrayList<SnsAttachment>();
            for (int i = 0; i < voiceJSONArray.length(); i++) {
                SnsAttachment snsAttachment = new SnsAttachment(voiceJSONArray.optJSONObject(i));
                voiceList.add(snsAttachment);
            }
        }
        // Whichever branch runs, data is built only when "data" holds a JSON object; a null,
        // missing or non-object value leaves it null.
        if (jsonObject.isNull("data")) {
            JSONObject dataJSON = jsonObject.optJSONObject("data");
            if (dataJSON != null) {
                data = new MessageDataNode(dataJSON);
            }
        } else {
            JSONObject dataJSON = jsonObject.optJSONObject("data");
            if (dataJSON != null) {
                data = new MessageDataNode(dataJSON);
            }
        }
        // optString returns an empty string for a missing key, so sendStatus keeps its PREPARE
        // default. A present value must exactly match an ImMessage.MsgSendStatus constant name, or
        // valueOf throws IllegalArgumentException.
        String sendStatusStr = jsonObject.optString("sendStatus");
        if (!TextUtils.isEmpty(sendStatusStr)) {
            sendStatus = ImMessage.MsgSendStatus.valueOf(sendStatusStr);
        }

        // uuid becomes an empty string rather than null when the key is absent.
        this.uuid = jsonObject.optString("uuid");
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public List<SnsAttachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<SnsAttachment> attachment) {
        this.attachment = attachment;
    }

    public List<SnsAttachment> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<SnsAttachment> voiceList) {
        this.voiceList = voiceList;
    }

    public MessageDataNode getData() {
        return data;
    }

    public void setData(MessageDataNode data) {
        this.data = data;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public ImMessage.MsgSendStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(ImMessage.MsgSendStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int id;
    public int uid;
    public int mUid;
    public String mNickname;
    public String avatar;
    /**
     * 私信类型: 1: 接收到别人消息，2:用户自己发送的消息
     */
    @LetterType
    private int type;
    public String msgType;
    public String content;
    public long time;
    public int status;
    /**
     * path, fileType and audioTime are not read by the JSON constructor and have no accessors.
     * They can be set only through the public fields and appear in toString.
     */
    public String path;
    public int fileType;
    public int audioTime;
    public MessageDataNode data;
    public List<SnsAttachment> attachment;

    public List<SnsAttachment> voiceList;
    /**
     * Not parsed from JSON; it starts false and changes only through setSelect.
     */
    private boolean isSelect;
    private ImMessage.MsgSendStatus sendStatus = ImMessage.MsgSendStatus.PREPARE;
    private String uuid = "";

    /**
     * Prints every field, including path, fileType and audioTime, which the JSON constructor never
     * fills.
     */
    @Override
    public String toString() {
        return "PrivateLetterNode{" +
                "id=" + id +
                ", uid=" + uid +
                ", mUid=" + mUid +
                ", mNickname='" + mNickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", type=" + type +
                ", msgType='" + msgType + '\'' +
                ", content='" + content + '\'' +
                ", time=" + time +
                ", status=" + status +
                ", path='" + path + '\'' +
                ", fileType=" + fileType +
                ", audioTime=" + audioTime +
                ", data=" + data +
                ", attachment=" + attachment +
                ", voiceList=" + voiceList +
                ", isSelect=" + isSelect +
                ", sendStatus=" + sendStatus +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
