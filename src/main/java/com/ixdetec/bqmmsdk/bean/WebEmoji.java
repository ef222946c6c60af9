/*
 * Implements BaseEmoji for stickers that come from the web, keeping each value the views read in a
 * field with its own setter. Unlike Emoji, isWebEmoji reads a settable flag, so a WebEmoji reports
 * false until setWebEmoji(true) is called.
 */
package com.ixdetec.bqmmsdk.bean;

/**
 * A sticker sent as a web GIF: it belongs to no downloaded package and its images are fetched by
 * url when shown.
 */
public class WebEmoji extends BaseEmoji {
    private String guid;
    private String mainImage;
    private String packageId;
    private String pathofThumb;
    /**
     * Null until a local file path is set.
     */
    private String pathofImage;
    private boolean isEmoji;
    /**
     * Defaults to false; only setWebEmoji changes what isWebEmoji returns.
     */
    private boolean webEmoji;
    /**
     * Boxed, so null means the animated state was never given, and unboxing it directly would
     * throw.
     */
    private Boolean is_animated;

    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    @Override
    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    @Override
    public String getPathofThumb() {
        return pathofThumb;
    }

    public void setPathofThumb(String pathofThumb) {
        this.pathofThumb = pathofThumb;
    }

    @Override
    public String getPathofImage() {
        return pathofImage;
    }

    public void setPathofImage(String pathofImage) {
        this.pathofImage = pathofImage;
    }

    @Override
    public boolean isEmoji() {
        return isEmoji;
    }

    public void setIsEmoji(boolean isEmoji) {
        this.isEmoji = isEmoji;
    }

    @Override
    public boolean isWebEmoji() {
        return webEmoji;
    }

    public void setWebEmoji(boolean webEmoji) {
        this.webEmoji = webEmoji;
    }

    public Boolean getIs_animated() {
        return is_animated;
    }

    public void setIs_animated(Boolean is_animated) {
        this.is_animated = is_animated;
    }
}
