/*
 * Pairs a news slot with the ZMAdModel fetched for it. getAdImageSrcs and getAdTitle both read the
 * first material of the first ad through getFirstMaterial, and return null when any link in that
 * chain is missing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.ZMAdModel;

/**
 * 资讯位上的百度(ZM)广告：原资讯和取到的广告
 */
public class NewsAndZMAdNode implements Serializable {
    private NewsModel toutiao;
    private ZMAdModel zmengResponseInfo;

    public NewsModel getToutiao() {
        return toutiao;
    }

    public void setToutiao(NewsModel toutiao) {
        this.toutiao = toutiao;
    }

    public ZMAdModel getZmengResponseInfo() {
        return zmengResponseInfo;
    }

    public void setZmengResponseInfo(ZMAdModel zmengResponseInfo) {
        this.zmengResponseInfo = zmengResponseInfo;
    }

    /**
     * 第一条广告的图片
     */
    public List<String> getAdImageSrcs() {
        ZMAdModel.MaterialMetasBean meta = getFirstMaterial();
        return meta == null ? null : meta.getImageSrcs();
    }

    /**
     * 第一条广告的标题
     */
    public String getAdTitle() {
        ZMAdModel.MaterialMetasBean meta = getFirstMaterial();
        return meta == null ? null : meta.getTitle();
    }

    /**
     * Walks the response, its ads list, the first ad and that ad's material list; a null or empty
     * value at any step yields null instead of throwing. For example, two ads with one material
     * each still return the first ad's only material.
     */
    private ZMAdModel.MaterialMetasBean getFirstMaterial() {
        if (zmengResponseInfo == null || zmengResponseInfo.getAds() == null || zmengResponseInfo.getAds().isEmpty()) {
            return null;
        }
        ZMAdModel.AdsBean ad = zmengResponseInfo.getAds().get(0);
        if (ad == null || ad.getMaterialMetas() == null || ad.getMaterialMetas().isEmpty()) {
            return null;
        }
        return ad.getMaterialMetas().get(0);
    }
}
