package com.ixdetec.baseframe.model;

/**
 * One GIF of a search or trending reply. The reply carries three images: main (the GIF itself),
 * gifThumb (a small animated copy) and thumb (a still); the getters name them by the place they
 * are shown in. sessionId is the id of the reply the GIF came in.
 */
public class GifResult {
    private String guid;
    private String text;
    private String code;
    private String thumb;
    private String gifThumb;
    private String main;
    private int width;
    private int height;
    private String copyright;
    private String md5;
    private int classify;
    private String packageId;
    private boolean animated;
    private long fileSize;
    /**
     * True for a temporary advertising GIF.
     */
    private boolean tmpAdGif;
    private String sessionId;

    /**
     * There is no setId; the id is set through setGuid.
     */
    public String getId() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setGifThumb(String gifThumb) {
        this.gifThumb = gifThumb;
    }

    public void setMain(String main) {
        this.main = main;
    }

    /**
     * The GIF that is sent.
     */
    public String getImage() {
        return main;
    }

    /**
     * Shown in the result grid: the animated thumbnail.
     */
    public String getUrl() {
        return gifThumb;
    }

    /**
     * The still image; getFallbackUrl returns the same field.
     */
    public String getPreviewUrl() {
        return thumb;
    }

    /**
     * Shown in the search panel: the GIF, else the animated thumbnail, else the still.
     */
    public String getPreferredUrl() {
        return main;
    }

    /**
     * The next choice when getPreferredUrl gives nothing; it returns the same field as getUrl.
     * Each of the three getters returns its field even when it is null, so the caller picks the
     * fallback.
     */
    public String getSecondaryUrl() {
        return gifThumb;
    }

    public String getFallbackUrl() {
        return thumb;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * isTmpAd and isAd read the same flag, so a GIF cannot be one without the other.
     */
    public boolean isTmpAd() {
        return tmpAdGif;
    }

    public boolean isAd() {
        return tmpAdGif;
    }

    public void setTmpAdGif(boolean tmpAdGif) {
        this.tmpAdGif = tmpAdGif;
    }

    /**
     * An advertising GIF is reported under the session of its reply; other GIFs carry no ad info.
     */
    public String getAdInfo() {
        return tmpAdGif ? sessionId : null;
    }

    /**
     * Null for any GIF that is not an ad, even when sessionId is set.
     */
    public String getTmpAdId() {
        return getAdInfo();
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * An ad GIF's getAdInfo stays null until this is set.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
