/*
 * Maps one chat message to a row of im_message. ORMLite fills id on insert, the sender and session
 * columns hold only the ids of an ImUser and an ImSession, and the remaining fields are plain
 * values set through the accessors.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条聊天消息；时间按 "yyyy-MM-dd HH:mm:ss" 文本存，发送状态按序号存（0 准备 1 发送中 2 成功 3 失败）
 */
@DatabaseTable(tableName = "im_message")
public class ImMessage implements Serializable {

    /**
     * Rows are stored by ordinal, so stored rows depend on this order. Inserting or reordering
     * constants would change the meaning of existing rows, so new states belong at the end.
     */
    public enum MsgSendStatus {
        PREPARE, SENDING, SUCCESS, FAILURE
    }

    /**
     * The database generates this value on create, so it is 0 on a message that has not been
     * inserted yet.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private long id;

    @DatabaseField(columnName = "uuid")
    private String uuid;

    @DatabaseField(columnName = "content")
    private String content;

    /**
     * The text format keeps whole seconds only, so milliseconds are lost on a save and load round
     * trip; for example, 12:00:05.900 reads back as 12:00:05.
     */
    @DatabaseField(columnName = "createTime", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date createTime;

    @DatabaseField(columnName = "updateTime", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date updateTime;

    /**
     * As a foreign field, only the ImUser id is written here. A message loaded from the table gets
     * an ImUser with just its uid filled until that user is fetched from im_user.
     */
    @DatabaseField(columnName = "im_userid", foreign = true)
    private ImUser fromUid;

    @DatabaseField(columnName = "isSend")
    private boolean isSend;

    /**
     * Like fromUid, only the ImSession id is stored, in im_session_id.
     */
    @DatabaseField(columnName = "im_session_id", foreign = true)
    private ImSession sessionId;

    @DatabaseField(columnName = "to_Uid")
    private long toUid;

    @DatabaseField(columnName = "uid")
    private long uid;

    @DatabaseField(columnName = "MSG_SEND_STATUS", dataType = DataType.ENUM_INTEGER)
    private MsgSendStatus msgSendStatus = MsgSendStatus.PREPARE;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public ImUser getFromUid() {
        return fromUid;
    }

    public void setFromUid(ImUser fromUid) {
        this.fromUid = fromUid;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public ImSession getSessionId() {
        return sessionId;
    }

    public void setSessionId(ImSession sessionId) {
        this.sessionId = sessionId;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public MsgSendStatus getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(MsgSendStatus msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    @Override
    public String toString() {
        // Leaves out updateTime and sessionId.
        return "ImMessage{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", content='" + content + '\'' +
                ", createTime=" + createTime +
                ", fromUid=" + fromUid +
                ", isSend=" + isSend +
                ", toUid=" + toUid +
                ", uid=" + uid +
                ", msgSendStatus=" + msgSendStatus +
                '}';
    }
}
