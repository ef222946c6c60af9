/*
 * Carries one banner and the packages it points to as a plain bean; every field has its own getter
 * and setter with no checks, so any of them may be null.
 */
package com.ixdetec.bqmmsdk.bean;

import java.util.Date;
import java.util.List;

/**
 * The banner of the store's package list with the packages it advertises.
 */
public class AdBannerInfoBean {
    private String guid;
    private String bannerName;
    private String codeField;
    private Date createtime;
    private Date updatetime;
    /**
     * Boxed, so a banner whose active flag was never set reads null rather than false, and
     * unboxing it directly would throw.
     */
    private Boolean active;
    private List<EmojiPackage> emojiPackages;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getCodeField() {
        return codeField;
    }

    public void setCodeField(String codeField) {
        this.codeField = codeField;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * Returns the stored list itself, so changes made to it show in this bean.
     */
    public List<EmojiPackage> getEmojiPackages() {
        return emojiPackages;
    }

    public void setEmojiPackages(List<EmojiPackage> emojiPackages) {
        this.emojiPackages = emojiPackages;
    }
}
