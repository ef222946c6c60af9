/*
 * Holds one answer from the radio Q&A together with its author; every field is reached through a
 * plain getter and setter pair.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import java.io.Serializable;

/**
 * 电台问答里的一条回答。is_favor 为 1 表示已点赞。
 */
public class FMAnswerNode implements Serializable {

    /**
     * The ids and likeTimes are strings, so any counting or comparison has to parse them first.
     */
    private String id;
    private String bodyId;
    private String title;
    private String content;
    private String likeTimes;
    /**
     * An int field defaults to 0, so an answer whose flag was never set reads as not liked.
     */
    private int is_favor;
    /**
     * Stays null until setUser is called, so readers check it before reading the author.
     */
    private UserInfo user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBodyId() {
        return bodyId;
    }

    public void setBodyId(String bodyId) {
        this.bodyId = bodyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLikeTimes() {
        return likeTimes;
    }

    public void setLikeTimes(String likeTimes) {
        this.likeTimes = likeTimes;
    }

    public int getIs_favor() {
        return is_favor;
    }

    public void setIs_favor(int is_favor) {
        this.is_favor = is_favor;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
