package com.ixdetec.bqmmsdk.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A promotion shown beside a sent sticker or GIF, stored by the code it was asked for. The fields
 * come from the promotion_* keys of the store's reply.
 */
public class PromotionLink {
    /**
     * Row id; fromJSON leaves it 0 and only setId changes it.
     */
    private int id;
    /**
     * 2 for a sticker code (fetched through PromotionApi), 1 for a GIF guid (fetched through the
     * store's EmojiApi).
     */
    private int type;
    /**
     * The emoji code or GIF guid the promotion was asked for.
     */
    private String key;
    /**
     * "page" or "video".
     */
    private String linkType;
    private String link;
    private String icon;
    /**
     * JSON array text: title, then subtitle.
     */
    private String tip;
    /**
     * Epoch milliseconds.
     */
    private long endTime;

    /**
     * Builds a link from one promotion object of the reply. optString gives an empty string for a
     * missing key, so linkType, link and icon are never null here.
     */
    public static PromotionLink fromJSON(JSONObject json, String key, int type) {
        PromotionLink link = new PromotionLink();
        link.setKey(key);
        link.setType(type);
        link.setLinkType(json.optString("promotion_type"));
        link.setLink(json.optString("promotion_url"));
        link.setIcon(json.optString("promotion_icon"));
        JSONArray texts = json.optJSONArray("promotion_text_list");
        // Null, not an empty array text, when promotion_text_list is missing or not an array, so
        // readers of tip must check for null.
        link.setTip(texts == null ? null : texts.toString());
        // 0 when promotion_end_time is missing.
        link.setEndTime(json.optLong("promotion_end_time"));
        return link;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
