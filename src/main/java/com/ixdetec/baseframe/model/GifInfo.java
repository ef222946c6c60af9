/*
 * Holds one GIF's promotion as a plain mutable bean: setters fill it and the views read it back
 * through getters. Several getters are second names for the same field: getPreviewUrl returns
 * icon, getTitle returns firstText and getSubtitle returns secondText, so setting the icon or
 * either text changes both readings. The video fields only mean something when type marks a video,
 * but the class itself does not tie them to type.
 */
package com.ixdetec.baseframe.model;

/**
 * The promotion attached to a GIF (see com.valnezo.promotion.ModelFactory): its type, link, icon,
 * two lines of text and, for a video promotion, the video's details. The icon is shown as the
 * GIF's preview with the two texts as its title and subtitle.
 */
public class GifInfo {
    /**
     * 1 page, 2 video, 0 none.
     */
    private int type;
    private int subType;
    private String attachGif;
    private String url;
    private String icon;
    /**
     * Kept as a primitive, so an end time that was never set reads as 0.
     */
    private long endTime;
    private String firstText;
    private String secondText;
    private String videoTitle;
    private String videoAuthorName;
    private String videoAuthorIcon;
    private String videoDescription;
    /**
     * Width and height are 0 until set, which any width-to-height ratio must allow for.
     */
    private int videoWidth;
    private int videoHeight;
    private String videoDetailUrl;
    /**
     * 0 when the store had no promotion for the GIF.
     */
    private int status;
    /**
     * Epoch milliseconds until which the cached info is valid; null when not cached.
     */
    private Long expireTime;

    public int getType() {
        return type;
    }

    /**
     * The value is not checked; anything other than the three documented codes is stored as it is.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setAttachGif(String attachGif) {
        this.attachGif = attachGif;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns icon rather than a field of its own, so the preview and the icon are always the same
     * url.
     */
    public String getPreviewUrl() {
        return icon;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    /**
     * Same value as getFirstText, so the title and the first text cannot differ.
     */
    public String getTitle() {
        return firstText;
    }

    public String getSubtitle() {
        return secondText;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoAuthorName() {
        return videoAuthorName;
    }

    public void setVideoAuthorName(String videoAuthorName) {
        this.videoAuthorName = videoAuthorName;
    }

    public String getVideoAuthorIcon() {
        return videoAuthorIcon;
    }

    public void setVideoAuthorIcon(String videoAuthorIcon) {
        this.videoAuthorIcon = videoAuthorIcon;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getVideoDetailUrl() {
        return videoDetailUrl;
    }

    public void setVideoDetailUrl(String videoDetailUrl) {
        this.videoDetailUrl = videoDetailUrl;
    }

    /**
     * A plain int, so a fresh instance reads 0, the same as the no-promotion value, until
     * setStatus is called.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Boxed so that null can mean not cached; it stays null only until setExpireTime is first
     * called.
     */
    public Long getExpireTime() {
        return expireTime;
    }

    /**
     * Takes a primitive and boxes it, so this setter cannot put null back: for example,
     * setExpireTime(0) leaves getExpireTime() returning 0, not null.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
