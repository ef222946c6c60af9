/*
 * Serializable comment entry. It holds author data both flat (uid, nickname, avatar) and nested as
 * an AuthorBean, together with position and positionId ints, the comment text and a long creation
 * time.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

public class ChildCommentBean implements Serializable {
    private int uid;
    private String nickname;
    private int position;
    private int positionId;
    private String content;
    private long createdAt;
    private AuthorBean user;
    private boolean isMe;
    private String avatar;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The creation time uses an underscore accessor name (getCreated_at) over the camelCase field.
     */
    public long getCreated_at() {
        return createdAt;
    }

    public void setCreated_at(long createdAt) {
        this.createdAt = createdAt;
    }

    public AuthorBean getUser() {
        return user;
    }

    public void setUser(AuthorBean user) {
        this.user = user;
    }

    /**
     * The boolean getter is named is_me() rather than isMe(), and its setter is setIs_me, so
     * callers must use these exact names.
     */
    public boolean is_me() {
        return isMe;
    }

    public void setIs_me(boolean isMe) {
        this.isMe = isMe;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
