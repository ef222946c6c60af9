/*
 * Holds the optional parameters of one analytics event as a plain bean with no logic of its own.
 * Number fields start at -1 and text fields at null, so a new instance carries nothing until a
 * caller sets the few fields that matter for that event. The object is then turned into the JSON
 * text that BQMMEvent keeps in event_param, and only the fields set by then appear there.
 */
package com.ixdetec.sop.api.models.open.forms;

/**
 * Parameters of an analytics event; -1 (numbers) and null (texts) mean "not set" and are left
 * out of the event JSON.
 */
public class BQMMEventParam {
    /**
     * Because -1 is the unset marker, 0 is a real index that gets reported; to clear the field
     * again, set it back to -1, not to 0.
     */
    private int index = -1;
    /**
     * Milliseconds as text.
     */
    private String duration;
    private String emojiCode;
    private String emojiId;
    /**
     * isNew is text rather than a boolean, so it has a third, unset state (null) beside its set
     * values.
     */
    private String isNew;
    private String packageId;
    /**
     * Promotion, count, playTime and fullscreen all follow the same rule as index: any value other
     * than -1, including 0, counts as set.
     */
    private int promotion = -1;
    private String categoryId;
    private String unicodeString;
    private String keyword;
    private String gifId;
    private int count = -1;
    private String sessionId;
    private int playTime = -1;
    /**
     * Fullscreen is an int, so besides whatever values mark on and off it keeps the unset state
     * -1.
     */
    private int fullscreen = -1;
    private String videoDetailUrl;
    private String url;
    private String type;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEmojiCode() {
        return emojiCode;
    }

    public void setEmojiCode(String emojiCode) {
        this.emojiCode = emojiCode;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getUnicodeString() {
        return unicodeString;
    }

    public void setUnicodeString(String unicodeString) {
        this.unicodeString = unicodeString;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getGifId() {
        return gifId;
    }

    public void setGifId(String gifId) {
        this.gifId = gifId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(int fullscreen) {
        this.fullscreen = fullscreen;
    }

    public String getVideoDetailUrl() {
        return videoDetailUrl;
    }

    public void setVideoDetailUrl(String videoDetailUrl) {
        this.videoDetailUrl = videoDetailUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
