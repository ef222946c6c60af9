/*
 * Holds one ad as the ad server returns it and converts it to the app's common AdStdNode. fastjson
 * fills the fields through the setters, either from a banner object or from an entry in the feed's
 * ads list. createAdStdNode then copies the click URL, title and description, adds report URLs
 * only for clickable ads, and picks the image by position. checkAdImageUrl repeats the image
 * choice for an enum position without building a node.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.zcjh;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNodeInterface;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;

/**
 * 招财金花 banner 和 信息流
 */
public class ZhaocaiAdNode implements Serializable,AdStdNodeInterface {

    private String id;
    private String adLogo;
    private String adText;
    private String desc;
    /**
     * Single image used for every position other than the three feed positions.
     */
    private String imgSrc;
    private int adw;
    private int adh;
    private String creativeType;
    /**
     * Only the value 1, together with a non-empty clcUrl, lets createAdStdNode copy
     * callbackNoticeUrls and clickNoticeUrls onto the node.
     */
    private int interaction;
    private String clcUrl;
    private String pkgname;
    private String title;
    /**
     * Image list used for the feed positions TL_FO, TL_HOT and TL_NEW. Only its first entry is
     * read here.
     */
    private List<String> imgs;
    /**
     * Copied to the node as display report URLs, under the interaction rule.
     */
    private List<String> callbackNoticeUrls;
    /**
     * Copied to the node as click report URLs, under the same rule.
     */
    private List<String> clickNoticeUrls;
    private List<String> urls1;
    private List<String> urls2;
    private List<String> urls3;
    private List<String> urls4;
    private List<String> urls5;
    private List<String> active;
    private List<String> downstart;
    private List<String> downsucc;
    private List<String> inststart;
    private List<String> instsucc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
    
    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }


    public int getAdh() {
        return adh;
    }

    public void setAdh(int adh) {
        this.adh = adh;
    }

    public int getAdw() {
        return adw;
    }

    public void setAdw(int adw) {
        this.adw = adw;
    }

    public String getClcUrl() {
        return clcUrl;
    }

    public void setClcUrl(String clcUrl) {
        this.clcUrl = clcUrl;
    }


    public String getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public int getInteraction() {
        return interaction;
    }

    public void setInteraction(int interaction) {
        this.interaction = interaction;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getActive() {
        return active;
    }

    public void setActive(List<String> active) {
        this.active = active;
    }

    public List<String> getCallbackNoticeUrls() {
        return callbackNoticeUrls;
    }

    public void setCallbackNoticeUrls(List<String> callbackNoticeUrls) {
        this.callbackNoticeUrls = callbackNoticeUrls;
    }

    public List<String> getClickNoticeUrls() {
        return clickNoticeUrls;
    }

    public void setClickNoticeUrls(List<String> clickNoticeUrls) {
        this.clickNoticeUrls = clickNoticeUrls;
    }

    public List<String> getDownstart() {
        return downstart;
    }

    public void setDownstart(List<String> downstart) {
        this.downstart = downstart;
    }

    public List<String> getDownsucc() {
        return downsucc;
    }

    public void setDownsucc(List<String> downsucc) {
        this.downsucc = downsucc;
    }

    public List<String> getInststart() {
        return inststart;
    }

    public void setInststart(List<String> inststart) {
        this.inststart = inststart;
    }

    public List<String> getInstsucc() {
        return instsucc;
    }

    public void setInstsucc(List<String> instsucc) {
        this.instsucc = instsucc;
    }

    public List<String> getUrls1() {
        return urls1;
    }

    public void setUrls1(List<String> urls1) {
        this.urls1 = urls1;
    }

    public List<String> getUrls2() {
        return urls2;
    }

    public void setUrls2(List<String> urls2) {
        this.urls2 = urls2;
    }

    public List<String> getUrls3() {
        return urls3;
    }

    public void setUrls3(List<String> urls3) {
        this.urls3 = urls3;
    }

    public List<String> getUrls4() {
        return urls4;
    }

    public void setUrls4(List<String> urls4) {
        this.urls4 = urls4;
    }

    public List<String> getUrls5() {
        return urls5;
    }

    public void setUrls5(List<String> urls5) {
        this.urls5 = urls5;
    }

    /**
     * Example: given TL_HOT's code, interaction 1, a non-empty clcUrl and imgs ["a","b"], the node
     * gets clickUrl, both report lists and image "a". With interaction 0 the report lists are left
     * untouched. A null position sets no image, and so does a feed position whose imgs fails
     * Util.listIsValid.
     */
    @Override
    public AdStdNode createAdStdNode(String adPosition) {
        AdStdNode node = new AdStdNode();
        node.setPosition(adPosition);
        node.setAdvertiserType(getAdvertiserType());
        node.setAdClickActionType(getAdClickActionType());

        // The click URL is copied even when it is empty; only the report lists depend on it.
        node.setClickUrl(getClcUrl());
        node.setTitle(getTitle());
        node.setContent(getDesc());
        // Both guards test the same condition. With an interaction other than 1 or an empty
        // clcUrl, neither report list is set on the node.
        if (!TextUtils.isEmpty(getClcUrl())&&getInteraction()==1) {
            node.setDisplayReportUrls(getCallbackNoticeUrls());
        }
        if (!TextUtils.isEmpty(getClcUrl())&&getInteraction()==1) {
            node.setClickReportUrls(getClickNoticeUrls());
        }
        if (adPosition != null) {

            // Positions are matched by their code strings. Any string not equal to one of the
            // three feed codes, including unknown ones, takes imgSrc.
            if (EnumConst.AdPosition.TL_FO.getCode().equals(adPosition) || EnumConst.AdPosition.TL_HOT.getCode().equals(adPosition) || EnumConst.AdPosition.TL_NEW.getCode().equals(adPosition)) {
                if (Util.listIsValid(getImgs())) {
                    node.setAdImgUrl(getImgs().get(0));
                }
            } else {
                node.setAdImgUrl(getImgSrc());
            }
        }
        return node;
    }


    /**
     * Fixed to zhaocai, which the manager also stores as its own advertiserType.
     */
    @Override
    public EnumConst.AdvertiserType getAdvertiserType() {
        return EnumConst.AdvertiserType.zhaocai;
    }

    /**
     * Always TEXT, whatever interaction or creativeType hold.
     */
    @Override
    public AdEnumConst.AdClickActionType getAdClickActionType() {
        return AdEnumConst.AdClickActionType.TEXT;
    }
    /**
     * Unlike createAdStdNode, this compares enum constants and gives distinct results: a null
     * position returns null, and a feed position without valid imgs returns "". Any other position
     * returns imgSrc, which may itself be null.
     */
    public String checkAdImageUrl(EnumConst.AdPosition position) {
        String peopelAdImageUrl = null;
        if (position == null) {
            return peopelAdImageUrl;
        }

        peopelAdImageUrl = "";
        if (EnumConst.AdPosition.TL_FO == position || EnumConst.AdPosition.TL_HOT == position || EnumConst.AdPosition.TL_NEW == position) {
            if (Util.listIsValid(getImgs())) {
                peopelAdImageUrl = getImgs().get(0);
            }
        } else {
            peopelAdImageUrl = getImgSrc();
        }

        return peopelAdImageUrl;
    }
}
