/*
 * Serializable bullet-comment record. It pairs the comment's data (ids, sender uid, content,
 * avatar, amount, style bid, type and location) with layout values: text and location sizes, left
 * margins and avatar size. The class only stores these values, so the layout fields stay zero
 * until something sets them through the setters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;

/**
 * 弹幕：发送者、内容、位置及按样式(bid)算出的字号、头像和边距(dp)
 */
public class DanMuNode implements Serializable {
    private int id;
    private int uid;
    private int bodyId;
    private String content;
    private String avatar;
    private int amount;
    /**
     * Style id; the same bid field appears on DanMuUIType.ListBean, which lists the styles that
     * can be chosen.
     */
    private int bid;
    private int danmuType;
    /**
     * Location of the comment; it may be null, since nothing here sets a default.
     */
    private GeoNode geo;
    /**
     * The layout fields from here on start at zero and are in dp per the class comment; as plain
     * ints they cannot hold fractional dp values.
     */
    private int textSize;
    private int locationSize;
    private int marginLeft;
    private int avatarMarginLeft;
    private int avatarSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getBodyId() {
        return bodyId;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getDanmuType() {
        return danmuType;
    }

    public void setDanmuType(int danmuType) {
        this.danmuType = danmuType;
    }

    public GeoNode getGeo() {
        return geo;
    }

    public void setGeo(GeoNode geo) {
        this.geo = geo;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getLocationSize() {
        return locationSize;
    }

    public void setLocationSize(int locationSize) {
        this.locationSize = locationSize;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getAvatarMarginLeft() {
        return avatarMarginLeft;
    }

    public void setAvatarMarginLeft(int avatarMarginLeft) {
        this.avatarMarginLeft = avatarMarginLeft;
    }

    public int getAvatarSize() {
        return avatarSize;
    }

    public void setAvatarSize(int avatarSize) {
        this.avatarSize = avatarSize;
    }
}
