/*
 * Maps one conversation to a row of im_session. targetUser and targetGroup carry no DatabaseField,
 * so they are never written to the table. copyNewSession folds the changing fields of a freshly
 * built session into this one.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ImEnumConst;

/**
 * 会话：当前用户 uid 和一个目标（用户或群）之间的一条对话
 */
@DatabaseTable(tableName = "im_session")
public class ImSession implements Serializable {

    @DatabaseField(columnName = "_id", generatedId = true)
    private long id;

    @DatabaseField(columnName = "uid")
    private int uid;

    /**
     * By default ORMLite stores an enum by its constant name, so renaming a TargetType constant
     * makes older rows no longer match that value.
     */
    @DatabaseField(columnName = "target")
    private ImEnumConst.TargetType target;

    @DatabaseField(columnName = "targetId")
    private long targetId;

    @DatabaseField(columnName = "lastMessage")
    private String lastMessage;

    @DatabaseField(columnName = "lastTime")
    private Date lastTime;

    @DatabaseField(columnName = "unReadCount")
    private long unReadCount;

    /**
     * 查询后按 target 填上的用户或群，不存库
     */
    private ImUser targetUser;

    /**
     * Like targetUser, this field has no DatabaseField and is not stored. It still belongs to the
     * Serializable state because it is not transient.
     */
    private ImGroup targetGroup;

    /**
     * 把新会话里会变的内容（最后一条消息、时间、未读数）复制过来
     */
    public void copyNewSession(ImSession session) {
        // Only these three fields are copied; id, uid, target, targetId and the looked-up user or
        // group stay as they were. The unread count is replaced, not added: 3 here and 5 in
        // session gives 5.
        this.lastMessage = session.getLastMessage();
        this.lastTime = session.getLastTime();
        this.unReadCount = session.getUnReadCount();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public ImEnumConst.TargetType getTarget() {
        return target;
    }

    public void setTarget(ImEnumConst.TargetType target) {
        this.target = target;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public long getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(long unReadCount) {
        this.unReadCount = unReadCount;
    }

    public ImUser getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(ImUser targetUser) {
        this.targetUser = targetUser;
    }

    public ImGroup getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(ImGroup targetGroup) {
        this.targetGroup = targetGroup;
    }
}
