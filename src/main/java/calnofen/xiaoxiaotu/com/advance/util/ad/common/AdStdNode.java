/*
 * Standard ad record that each source's data is turned into (AdStdNodeInterface.createAdStdNode
 * returns one), holding display content, advertiser type, show rule, position, click behaviour,
 * report URL lists and reward results. Construction fills placeholder identity: a random id, a
 * nickname from a lazily loaded string array, a portrait URL built from the same random index, and
 * the current time. After a click, checkClickReportUrls rewrites the click report URLs through the
 * replace routine for the node's advertiser type, using the touch data in AdStdTouch. Reward
 * results gather in a map keyed by condition through addAdRewardResult.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.adhub.AdhubNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.corpize.CorpizeAdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.ffrj.PinkAdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jingchengxin.JcxAdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.ssp.PinkSSPAdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.xunfei.XunFeiNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.web.WebUtils;

public class AdStdNode implements Serializable {

    //广告id
    private long id;

    //广告主nickName
    private String nickName;

    //广告主头像地址
    private String portraitUrl;

    //广告时间
    private long time;

    //广告图片地址
    private String adImgUrl;

    //广告标题
    private String title = "";

    //广告内容
    private String content = "";

    //广告来源
    private EnumConst.AdvertiserType advertiserType;

    /**
     * Defaults to a rule of type N, so getAdShowRule is non-null unless a caller sets null.
     */
    private AdShowRule adShowRule = new AdShowRule(AdEnumConst.AdShowType.N);  //广告展示规则

    private String position;//广告位置

    //点击行为类型
    private AdEnumConst.AdClickActionType adClickActionType = AdEnumConst.AdClickActionType.TEXT;

    /**
     * Both flags start false and nothing in this class changes them; callers flip them through the
     * setters.
     */
    private boolean hasDisplay = false;
    private boolean hasClick = false;

    /**
     * Either list may be null; checkClickReportUrls returns null when the click list fails
     * Util.listIsValid.
     */
    private List<String> displayReportUrls;
    private List<String> clickReportUrls;

    private String clickUrl;

    private int jumpType; //拉起方式

    private PinkAdNode.ClkRes clkRes;

    /**
     * Created lazily by addAdRewardResult and null until its first call, so callers of
     * getAdRewardResultMap must handle null.
     */
    private HashMap<String, AdRewardResult> adRewardResultMap;//广告行为结果

    public AdStdNode() {
        // One random index in [0, 50) picks both the nickname and the portrait, so the two stay
        // matched; for example, i = 7 takes nickname element 7 and formats the ad_portrait string
        // with 7.
        int i = new Random().nextInt(50);
        // A separate Random draw in [0, 10000), so two nodes can get the same id.
        setId(new Random().nextInt(10000));
        // The nickname array is cached in a static field shared by all nodes and is loaded only
        // once an application context exists; until then the nickname stays null.
        if (CustomerAdUtils.ad_random_nicknames == null && FApplication.appContext != null) {
            CustomerAdUtils.ad_random_nicknames = FApplication.appContext.getResources().getStringArray(R.array.ad_random_nicknames);
        }
        // The length check covers an array shorter than 50 entries: if i is past its end, the
        // nickname stays null instead of throwing.
        if (CustomerAdUtils.ad_random_nicknames != null && CustomerAdUtils.ad_random_nicknames.length > i) {
            setNickName(CustomerAdUtils.ad_random_nicknames[i]);
        }
        // Without an application context the portrait URL stays null.
        if (FApplication.appContext != null) {
            setPortraitUrl(FApplication.appContext.getResources().getString(R.string.ad_portrait, i));
        }
        // Creation time in milliseconds; setTime can overwrite it.
        setTime(System.currentTimeMillis());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public EnumConst.AdvertiserType getAdvertiserType() {
        return advertiserType;
    }

    public void setAdvertiserType(EnumConst.AdvertiserType advertiserType) {
        this.advertiserType = advertiserType;
    }

    public AdShowRule getAdShowRule() {
        return adShowRule;
    }

    public void setAdShowRule(AdShowRule adShowRule) {
        this.adShowRule = adShowRule;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public AdEnumConst.AdClickActionType getAdClickActionType() {
        return adClickActionType;
    }

    public void setAdClickActionType(AdEnumConst.AdClickActionType adClickActionType) {
        this.adClickActionType = adClickActionType;
    }

    public boolean isHasDisplay() {
        return hasDisplay;
    }

    public void setHasDisplay(boolean hasDisplay) {
        this.hasDisplay = hasDisplay;
    }

    public boolean isHasClick() {
        return hasClick;
    }

    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }

    public List<String> getDisplayReportUrls() {
        return displayReportUrls;
    }

    public void setDisplayReportUrls(List<String> displayReportUrls) {
        this.displayReportUrls = displayReportUrls;
    }

    public List<String> getClickReportUrls() {
        return clickReportUrls;
    }

    public void setClickReportUrls(List<String> clickReportUrls) {
        this.clickReportUrls = clickReportUrls;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        // Every stored click URL goes through WebUtils.checkToReplaceHttps, so getClickUrl returns
        // the processed value, which may differ from the string passed in.
        this.clickUrl = WebUtils.checkToReplaceHttps(clickUrl);
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public HashMap<String, AdRewardResult> getAdRewardResultMap() {
        return adRewardResultMap;
    }

    public void setAdRewardResultMap(HashMap<String, AdRewardResult> adRewardResultMap) {
        this.adRewardResultMap = adRewardResultMap;
    }

    public PinkAdNode.ClkRes getClkRes() {
        return clkRes;
    }

    public void setClkRes(PinkAdNode.ClkRes clkRes) {
        this.clkRes = clkRes;
    }

    @Override
    public String toString() {
        return "AdStdNode{" +
                "id=" + id +
                ", nickName='" + nickName + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", time=" + time +
                ", adImgUrl='" + adImgUrl + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", advertiserType=" + advertiserType +
                ", adShowRule=" + adShowRule +
                ", position='" + position + '\'' +
                ", adClickActionType=" + adClickActionType +
                ", hasDisplay=" + hasDisplay +
                ", hasClick=" + hasClick +
                ", displayReportUrls=" + displayReportUrls +
                ", clickReportUrls=" + clickReportUrls +
                ", clickUrl='" + clickUrl + '\'' +
                ", jumpType=" + jumpType +
                ", clkRes=" + clkRes +
                ", adRewardResultMap=" + adRewardResultMap +
                '}';
    }

    /**
     * The touch argument is not used here; the result is the stored click URL as processed by
     * setClickUrl.
     */
    public String checkClickUrl(AdStdTouch adStdTouch) {
        return clickUrl;
    }

    //点击后再处理点击替换宏
    public List<String> checkClickReportUrls(AdStdTouch adStdTouch) {
        // Stays null when there are no valid click report URLs or no advertiser type, so callers
        // must null-check before reporting.
        List<String> realClickReportUrls = null;
        if (Util.listIsValid(clickReportUrls) && advertiserType != null) {

            // Each listed advertiser type maps every URL through its own replaceClickReportUrl
            // with the touch, giving a new list of the same length and order; the stored list is
            // left unchanged, so later clicks start again from the unreplaced URLs.
            realClickReportUrls = new ArrayList<>();

            switch (advertiserType) {
                case adhub:
                    // The loop variable shadows the clickUrl field; inside the loop the name means
                    // the report URL being rewritten, not the landing URL.
                    for (String clickUrl : clickReportUrls) {
                        realClickReportUrls.add(AdhubNode.replaceClickReportUrl(clickUrl, adStdTouch));
                    }
                    break;
                case jcx:
                    for (String clickUrl : clickReportUrls) {
                        realClickReportUrls.add(JcxAdNode.replaceClickReportUrl(clickUrl, adStdTouch));
                    }
                    break;
                case kedaxunfei:
                    for (String clickUrl : clickReportUrls) {
                        realClickReportUrls.add(XunFeiNode.replaceClickReportUrl(clickUrl, adStdTouch));
                    }
                    break;
                case fenfenssp:
                    for (String clickUrl : clickReportUrls) {
                        realClickReportUrls.add(PinkSSPAdNode.replaceClickReportUrl(clickUrl, adStdTouch));
                    }
                    break;
                case corpize:
                    for (String clickUrl : clickReportUrls) {
                        realClickReportUrls.add(CorpizeAdNode.replaceClickReportUrl(clickUrl, adStdTouch));
                    }
                    break;
                // Other advertiser types get the stored list itself, not a copy, so changes the
                // caller makes to the result also change this node's clickReportUrls.
                default:
                    realClickReportUrls = this.clickReportUrls;
                    break;
            }
        }

        return realClickReportUrls;

    }

    public void addAdRewardResult(AdRewardResult adRewardResult) {
        // The map is created before the input check, so even a rejected call leaves
        // getAdRewardResultMap non-null.
        if (adRewardResultMap == null) {
            adRewardResultMap = new HashMap<>();
        }
        // Null results and results with a null or empty condition are ignored, because the
        // condition is the map key.
        if (adRewardResult == null || TextUtils.isEmpty(adRewardResult.getCondition())) {
            return;
        }
        // A later result with the same condition replaces the earlier one; two results with
        // condition "a" leave one entry, the second.
        adRewardResultMap.put(adRewardResult.getCondition(), adRewardResult);
    }
}
