/*
 * Stores one anonymous message: id, creation time, sender avatar and nickname, text, an int status
 * and an optional AnonymousMessageExtendNode. A selected flag sits beside these data fields and
 * starts false.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

/**
 * 匿名消息. Bound by field name through PinkJSON; selected 只在本地删除模式用.
 */
public class AnonymousMessageNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private long create_at;
    private String avatar;
    private String nickname;
    private String content;
    private int status;
    /**
     * Null when never set, so check it before reading its content.
     */
    private AnonymousMessageExtendNode extend;
    /**
     * Not transient, so it is serialized along with the other fields.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public AnonymousMessageExtendNode getExtend() {
        return extend;
    }

    public void setExtend(AnonymousMessageExtendNode extend) {
        this.extend = extend;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
