/*
 * Holds one emoticon that the static parse factory reads from JSON; after parsing, only guid,
 * text, code and package id can be changed through setters. parse returns null for null input.
 * Otherwise, string fields missing from the JSON become empty text, isEmoji becomes false, and
 * tags stays null when there is no tag array.
 */
package com.valnezo.store.model;

import java.util.List;

import org.json.JSONObject;

public final class Emoticon {
    /**
     * 表情Guid
     */
    private String guid;
    /**
     * 表情对应的文字
     */
    private String emoText;
    private String emoCode;
    /**
     * 表情缩略图地址
     */
    private String thumbnail;
    /**
     * 表情原图地址
     */
    private String mainImage;
    /**
     * 表情标签列表
     */
    private List<Tag2> tags;
    /**
     * 表情所在的分类id
     */
    private String packageId;
    /**
     * 是否是emoji表情
     */
    private boolean isEmoji;

    /**
     * Example: {"guid":"a1","is_emoji":true} gives guid "a1" and isEmoji true, empty emoText,
     * mainImage and packageId, and null tags, since Tag2.parseList finds no "tags" array.
     */
    public static Emoticon parse(JSONObject json) {
        Emoticon emoticon = null;
        if (null != json) {
            emoticon = new Emoticon();
            emoticon.guid = json.optString("guid");
            emoticon.emoText = json.optString("emo_text");
            emoticon.emoCode = json.optString("emo_code");
            emoticon.thumbnail = json.optString("thumbail");
            emoticon.mainImage = json.optString("main_image");
            emoticon.tags = Tag2.parseList(json, "tags");
            emoticon.packageId = json.optString("package_id");
            emoticon.isEmoji = json.optBoolean("is_emoji");
        }
        return emoticon;
    }

    /**
     * 获取表情的guid
     */
    public final String getGuid() {
        return guid;
    }

    /**
     * Thumbnail, main image, tags and isEmoji have no setters, so they keep their parsed values.
     */
    public final void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * 表情文字
     */
    public final String getEmoText() {
        return emoText;
    }

    public final void setEmoText(String emoText) {
        this.emoText = emoText;
    }

    /**
     * 表情的缩略图Url
     */
    public final String getThumbnail() {
        return thumbnail;
    }

    /**
     * 表情的原图Url
     */
    public final String getMainImage() {
        return mainImage;
    }

    public final String getEmoCode() {
        return emoCode;
    }

    public final void setEmoCode(String emoCode) {
        this.emoCode = emoCode;
    }

    public final String getPackageId() {
        return packageId;
    }

    public final void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public final boolean isEmoji() {
        return isEmoji;
    }
}
