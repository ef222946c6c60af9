/*
 * Holds every field an anonymous card can carry: identity and author, text, category, background
 * settings, comment and like counters, plus fmId, title, start and end times, a listen count and a
 * server time value. It has only plain accessors, so which fields are filled depends on the card
 * kind that id marks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

/**
 * 匿名卡片. Bound by field name through PinkJSON; id -1 引导卡, -2 电台卡.
 */
public class AnonymousNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int bodyId;
    /**
     * Kept as a String here, unlike the int uid in AnonymousCommentNode, so compare it as text.
     */
    private String uid;
    private String nickname;
    private String avatar;
    private String content;
    private int category;
    private String categoryName;
    /**
     * Three background strings are stored side by side; nothing here chooses between bg_value and
     * bg_value_new.
     */
    private String bg_type;
    private String bg_value;
    private String bg_value_new;
    /**
     * comment and comment_count are two independent ints; setting one leaves the other unchanged.
     */
    private int comment;
    private long create_at;
    private int favorites;
    /**
     * melike and favorites are stored independently; toggling one does not adjust the other.
     */
    private boolean melike;
    private boolean is_official;
    /**
     * A String id, unlike the int id above.
     */
    private String fmId;
    private String title;
    /**
     * Start and end times are raw strings, with no parsing or ordering check here.
     */
    private String start_time;
    private String end_time;
    /**
     * An int like the other counters; it reads 0 until set.
     */
    private int listen_count;
    private int comment_count;
    /**
     * Stored as received; nothing in this class compares it with create_at.
     */
    private long serverTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBodyId() {
        return bodyId;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getBg_type() {
        return bg_type;
    }

    public void setBg_type(String bg_type) {
        this.bg_type = bg_type;
    }

    public String getBg_value() {
        return bg_value;
    }

    public void setBg_value(String bg_value) {
        this.bg_value = bg_value;
    }

    public String getBg_value_new() {
        return bg_value_new;
    }

    public void setBg_value_new(String bg_value_new) {
        this.bg_value_new = bg_value_new;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public boolean isMelike() {
        return melike;
    }

    public void setMelike(boolean melike) {
        this.melike = melike;
    }

    public boolean is_official() {
        return is_official;
    }

    public void setIs_official(boolean is_official) {
        this.is_official = is_official;
    }

    public String getFmId() {
        return fmId;
    }

    public void setFmId(String fmId) {
        this.fmId = fmId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getListen_count() {
        return listen_count;
    }

    public void setListen_count(int listen_count) {
        this.listen_count = listen_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
