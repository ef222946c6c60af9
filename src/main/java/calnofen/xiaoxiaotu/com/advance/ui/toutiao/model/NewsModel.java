/*
 * Describes one feed entry, which can be an article, the feed's own ad, or a slot to be filled by
 * another ad network. The field names follow snake_case and the accessors keep it (getDoc_type,
 * getAd_slot_id). The only logic is isToutiaoAd. The class is Serializable so an item can be
 * passed between screens.
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 粉粉头条的一条资讯。
 * doc_type：news 资讯，ad 头条广告，baidu 百度(众盟)广告位；
 * type：single 单图，triple 三图，bigpic 大图
 */
public class NewsModel implements Serializable {
    /**
     * Numeric id of the entry. It is the only primitive field, so it reads as 0 when never set,
     * while every other field reads as null.
     */
    private int id;
    private String doc_type;
    private String type;
    private String title;
    private String source;
    private String url;
    /**
     * A single image address, kept separately from the images list. Neither field is derived from
     * the other here.
     */
    private String img;
    private List<String> images;
    /**
     * A single click report address, while display holds a list. One click fires one URL, and an
     * exposure may fire several.
     */
    private String click;// 点击上报地址
    private List<String> display;// 曝光上报地址
    private String access_token;// 百度广告位的请求参数
    /**
     * Pairs with access_token as the request values for the ad slot. Both stay null on plain news
     * entries unless the data sets them.
     */
    private String ad_slot_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public List<String> getDisplay() {
        return display;
    }

    public void setDisplay(List<String> display) {
        this.display = display;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAd_slot_id() {
        return ad_slot_id;
    }

    public void setAd_slot_id(String ad_slot_id) {
        this.ad_slot_id = ad_slot_id;
    }

    /**
     * 头条自己的广告，显示"广告"标识
     */
    public boolean isToutiaoAd() {
        // Calling equals on the constant returns false instead of throwing when doc_type is null.
        // Only the exact value "ad" counts, so "news", "baidu" and a missing doc_type all return
        // false.
        return "ad".equals(doc_type);
    }
}
