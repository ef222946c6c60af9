/*
 * Holds one emoji row and serves it to the BaseEmoji views: each abstract getter returns its
 * matching field. isWebEmoji is fixed to false, which sets this class apart from WebEmoji, whose
 * flag can be set. The fields are strings and primitives, so the whole object can be serialized.
 */
package com.ixdetec.bqmmsdk.bean;

import java.io.Serializable;

/**
 * One emoji of a package, stored in its own table (EmojiDao); packageId links it to its package.
 */
public class Emoji extends BaseEmoji implements Serializable {
    /**
     * Row id in the emoji table; it reads 0 until setId is called.
     */
    private int id;
    private String guid;
    private String emoText;
    private String emoCode;
    private String thumbail;
    private String mainImage;
    private String packageId;
    private String pathofThumb;
    private String pathofImage;
    private boolean isEmoji;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getEmoText() {
        return emoText;
    }

    public void setEmoText(String emoText) {
        this.emoText = emoText;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public void setEmoCode(String emoCode) {
        this.emoCode = emoCode;
    }

    public String getThumbail() {
        return thumbail;
    }

    public void setThumbail(String thumbail) {
        this.thumbail = thumbail;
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

    /**
     * The setter is named setIsEmoji while the getter is isEmoji(), so code that pairs properties
     * by name must allow for this pair.
     */
    public void setIsEmoji(boolean isEmoji) {
        this.isEmoji = isEmoji;
    }

    /**
     * A constant false, so no setter can turn a stored Emoji into a web emoji.
     */
    @Override
    public boolean isWebEmoji() {
        return false;
    }
}
