/*
 * Parameter bundle for one ad request: advertiser type, position, whether it is a Weex or H5 ad,
 * the show-rule string, jump type, view-visible time, position code and ad type. It has only the
 * eight-argument constructor and, unlike the other ad types here, is not Serializable.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;

public class AdStdParam {
    private EnumConst.AdvertiserType advertiserType;
    private String position;
    private boolean weexOrH5Ad;

    /**
     * Held as a raw string, while AdStdNode keeps an AdShowRule object; nothing here converts
     * between them.
     */
    private String adShowRule;//控制最终弹出的广告
    private int jumpType;//跳转类型

    private int displayTime;//view可见时间
    private String adPostionCode;
    private String adType;

    /**
     * The argument order differs from the field order, and neighbouring parameters share types
     * (position and adShowRule are Strings, jumpType and displayTime are ints, adPostionCode and
     * adType are Strings), so swapped arguments compile without error.
     */
    public AdStdParam(EnumConst.AdvertiserType advertiserType, boolean weexOrH5Ad, String position, String adShowRule,int jumpType, int displayTime, String adPostionCode, String adType) {
        this.advertiserType = advertiserType;
        this.position = position;
        this.weexOrH5Ad = weexOrH5Ad;
        this.adShowRule = adShowRule;
        this.jumpType = jumpType;
        this.displayTime = displayTime;
        this.adPostionCode = adPostionCode;
        this.adType = adType;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAdShowRule() {
        return adShowRule;
    }

    public void setAdShowRule(String adShowRule) {
        this.adShowRule = adShowRule;
    }

    public EnumConst.AdvertiserType getAdvertiserType() {
        return advertiserType;
    }

    public void setAdvertiserType(EnumConst.AdvertiserType advertiserType) {
        this.advertiserType = advertiserType;
    }

    /**
     * These accessors use snake_case names, unlike the camelCase fields they read and write.
     */
    public int getJump_type() {
        return jumpType;
    }

    public void setJump_type(int jump_type) {
        this.jumpType = jump_type;
    }

    public int getDisplay_time() {
        return displayTime;
    }

    public void setDisplay_time(int display_time) {
        this.displayTime = display_time;
    }

    public String getAd_postion_code() {
        return adPostionCode;
    }

    public void setAd_postion_code(String ad_postion_code) {
        this.adPostionCode = ad_postion_code;
    }

    public String getAd_type() {
        return adType;
    }

    public void setAd_type(String ad_type) {
        this.adType = ad_type;
    }

    public boolean isWeexOrH5Ad() {
        return weexOrH5Ad;
    }

    public void setWeexOrH5Ad(boolean weexOrH5Ad) {
        this.weexOrH5Ad = weexOrH5Ad;
    }
}
