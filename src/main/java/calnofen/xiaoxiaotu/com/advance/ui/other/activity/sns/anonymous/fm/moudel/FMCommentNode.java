/*
 * Holds one radio comment or join notice together with the sender's display data; each field is
 * exposed through a plain getter and setter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import java.io.Serializable;

/**
 * 一条电台评论（弹幕）。type 为 11 时是用户进入电台的提示；isMe 为 1 表示本人发的；
 * role 为 1 表示主播；guest_color 为嘉宾标签颜色（1-4）。
 */
public class FMCommentNode implements Serializable {

    /**
     * type is a String, so checking for the join notice means comparing text with "11", for
     * example "11".equals(getType()), which also copes with null.
     */
    private String type;
    private String bodyId;
    /**
     * position and create_at stay raw strings; this class does not parse them.
     */
    private String position;
    private String content;
    private String avatar;
    private String nickname;
    private String create_at;
    /**
     * isMe, role and guest_color default to 0 when never set, so such a comment reads as someone
     * else's, not the anchor's, and with a colour outside the 1 to 4 range.
     */
    private int isMe;
    private int role;
    private String guest_title;
    private int guest_color;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBodyId() {
        return bodyId;
    }

    public void setBodyId(String bodyId) {
        this.bodyId = bodyId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getGuest_title() {
        return guest_title;
    }

    public void setGuest_title(String guest_title) {
        this.guest_title = guest_title;
    }

    public int getGuest_color() {
        return guest_color;
    }

    public void setGuest_color(int guest_color) {
        this.guest_color = guest_color;
    }
}
