/*
 * Turns the parsed ad reply into the AdStdNode the rest of the app consumes. Fastjson fills the
 * fields from the reply; createAdStdNode then takes only the first JcxAdBean, copies its title,
 * description and image, flattens its imp JSON into display report URLs, passes its click report
 * URLs on, and sets the click URL through checkClickUrl. It returns null when the list is null or
 * empty or its first entry is null. The static replaceClickReportUrl fills touch coordinates into
 * a click report URL.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.jingchengxin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNodeInterface;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;

public class JcxAdNode implements Serializable, AdStdNodeInterface{
    /**
     * Only index 0 of this list is read by the methods below.
     */
    private List<JcxAdBean> ad;
    private String id;
    private String ext;
    private String version;
    private int pt;
    private String reqid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<JcxAdBean> getAd() {
        return ad;
    }

    public void setAd(List<JcxAdBean> ad) {
        this.ad = ad;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPt() {
        return pt;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }

    @Override
    public String toString() {
        return "JcxAdNode{" +
                "ad=" + ad +
                ", ext='" + ext + '\'' +
                ", version='" + version + '\'' +
                ", pt=" + pt +
                ", reqid='" + reqid + '\'' +
                '}';
    }

    /**
     * Never returns null: "" when the list is empty, its first entry is null, or that entry has no
     * src.
     */
    public String checkImageSrc() {
        return (Util.listIsValid(getAd()) && getAd().get(0) != null && !TextUtils.isEmpty(getAd().get(0).getSrc()))
                ? getAd().get(0).getSrc() : "";
    }

    /**
     * Needs both a non-empty url and action 1: action 1 with url "u" gives "u", action 0 with the
     * same url gives "".
     */
    public String checkClickUrl() {
        return (Util.listIsValid(getAd()) && getAd().get(0) != null && !TextUtils.isEmpty(getAd().get(0).getUrl()) )
                ? (getAd().get(0).getAction() == 1 ? getAd().get(0).getUrl() : "")
                : "";
    }
    @Override
    public AdStdNode createAdStdNode(String position) {
        // Only a null list is caught here; an empty list is caught by the bean lookup below.
        if(this == null || getAd() ==null){
            return null;
        }
        // The node is filled before the bean is checked, and is dropped if no bean is found.
        AdStdNode node = new AdStdNode();
        node.setPosition(position);//单图类型,只有一张图
        node.setAdvertiserType(getAdvertiserType());
        node.setAdClickActionType(getAdClickActionType());
        List<JcxAdBean> dataList = getAd();
        JcxAdBean adBean = Util.listIsValid(dataList) ? dataList.get(0) : null;
        if (adBean == null) {
            return null;
        }
        node.setTitle(adBean.getTitle());
        node.setContent(adBean.getDesc());
        node.setAdImgUrl(adBean.getSrc());
        // A malformed imp is caught and logged, and the node is still returned, just without
        // display report URLs, because the click fields are set after this block.
        try{
            if(adBean!=null && !TextUtils.isEmpty(adBean.getImp())){
                List<String> impUrlList = new ArrayList<>();
                JSONObject impsJson = new JSONObject(adBean.getImp());
                for(Iterator it = impsJson.keys();it.hasNext(); ){
                    String key = (String) it.next();
                    // optString gives an array value back as its JSON text, which fastjson parses
                    // into strings, e.g. ["u1","u2"] becomes u1 and u2.
                    String tmp = impsJson.optString(key);
                    if(!TextUtils.isEmpty(tmp)){
                        List<String> tmpList = JSON.parseArray(tmp,String.class);
                        if(Util.listIsValid(tmpList)){
                            impUrlList.addAll(tmpList);
                        }
                    }
                }
                // When no URL is collected, the node's display report URLs are left unset rather
                // than set to an empty list.
                if(Util.listIsValid(impUrlList)){
                    node.setDisplayReportUrls(impUrlList);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The list is passed as given, possibly null, with no placeholder replacement here.
        node.setClickReportUrls(adBean.getClk());
        // checkClickUrl reads the first bean again, so a click URL is set only when action is 1.
        node.setClickUrl(checkClickUrl());

        return node;
    }

    @Override
    public EnumConst.AdvertiserType getAdvertiserType() {
        return EnumConst.AdvertiserType.jcx;
    }

    @Override
    public AdEnumConst.AdClickActionType getAdClickActionType() {
        return AdEnumConst.AdClickActionType.TEXT;
    }

    /**
     * Replaces every occurrence of each placeholder: the two MX/MY ones with the down point, the
     * two CX/CY ones with the up point. If getDownX gives 10 and getDownY gives 20,
     * "c?x=__AZMX__&y=__AZMY__" becomes "c?x=10&y=20". An empty url or a null touch returns the
     * url unchanged.
     */
    public static String replaceClickReportUrl(String url, AdStdTouch adStdTouch){
        if(!TextUtils.isEmpty(url) && adStdTouch != null){
            if(url.contains("__AZMX__")){
                url = url.replace("__AZMX__", adStdTouch.getDownX()+"");
            }
            if(url.contains("__AZMY__")){
                url = url.replace("__AZMY__", adStdTouch.getDownY()+"");
            }
            if(url.contains("__AZCX__")){
                url = url.replace("__AZCX__", adStdTouch.getUpX()+"");
            }
            if(url.contains("__AZCY__")){
                url = url.replace("__AZCY__", adStdTouch.getUpY()+"");
            }
        }
        return url;
    }
}
