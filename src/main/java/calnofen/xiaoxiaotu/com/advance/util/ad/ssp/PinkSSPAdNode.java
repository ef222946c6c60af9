/*
 * Models the SSP ad response and turns it into the app's common ad node. createAdStdNode builds an
 * html node when matype is "html". Otherwise it builds a native node from only the first batch_ma
 * entry, taking image, click target, tracking URLs and click action from that entry's type, adtype
 * and download_type. The static helpers replaceClickReportUrl and replaceVideoReportUrl fill
 * placeholder tokens in monitoring URLs with touch coordinates, video playback values and
 * timestamps. replaceVideoReportUrl hands each URL on to replaceClickReportUrl as its last step.
 * The nested classes hold one ad entry, its video, its cover and its per-event video tracking
 * lists.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.ssp;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.GiftAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNodeInterface;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.PinkSSPAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.PinkSSPHtmlAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.VideoAdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.ad.ffrj.PinkAdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.web.WebUtils;

/**
 * SSP广告接口返回
 */

public class PinkSSPAdNode implements AdStdNodeInterface {

    /**
     * rc : 0
     * info_cn : success
     * info_en : success
     * matype : native #native(原生广告)   html（媒介出广告）
     * batch_cnt : 5  #  返回广告个数
     * batch_ma : 广告列表
     * type : 4
     * video : 视频信息
     * video_cover : 视频封面
     * adtype : redirect  #   redirect（跳转类型的广告）   download（下载模式）
     * html :
     * imgurls : 图片广告组
     * title : 广告标题
     * image : 广告展示图
     * impr_url : 展示监测链接列表
     * click_url : 点击监测链接列表
     * landing_url : 点击落地链接
     * inst_downstart_url :开始下载监测链接列表
     * inst_downsucc_url 下载成功监测链接列表
     * inst_installstart_url : 开始安装监测链接列表
     * inst_installsucc_url : 安装成功监测链接列表
     * ad_source_mark : 广告来源标识
     * various_native_type : single #media（结构化广告)
     */


    private int rc;

    private String info_cn;
    private String info_en;
    /**
     * Only the exact string "html" selects the html branch of createAdStdNode. Any other value,
     * null included, makes it try batch_ma instead.
     */
    private String matype;
    /**
     * Kept as received; createAdStdNode reads only the first element of batch_ma whatever this
     * count says.
     */
    private int batch_cnt;
    /**
     * Native ad entries. Only index 0 is read when a node is built, and it must be non-null for
     * the native branch to run.
     */
    private List<SSPBatchMaBean> batch_ma;
    /**
     * Read only by the html branch, where it must be non-empty and is mapped through
     * SSPHtmlAdType.codeOf. Native ads use each entry's own adtype.
     */
    private String adtype;
    /**
     * Must be non-empty for the html branch, where it becomes the node's click URL.
     */
    private String html;
    private String title;
    /**
     * The top-level title, display list and click list feed only html nodes. Native nodes take
     * these from the first batch_ma entry.
     */
    private List<String> impr_url;
    private List<String> click_url;

    /**
     * Click configuration for html nodes. Native nodes use the entry's clk_res instead and also
     * pass it through CustomerAdUtils.initAdRewardRuleType, which this top-level one does not go
     * through.
     */
    private PinkAdNode.ClkRes clk_res;//广告配置

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getInfo_cn() {
        return info_cn;
    }

    public void setInfo_cn(String info_cn) {
        this.info_cn = info_cn;
    }

    public String getInfo_en() {
        return info_en;
    }

    public void setInfo_en(String info_en) {
        this.info_en = info_en;
    }

    public String getMatype() {
        return matype;
    }

    public void setMatype(String matype) {
        this.matype = matype;
    }

    public int getBatch_cnt() {
        return batch_cnt;
    }

    public void setBatch_cnt(int batch_cnt) {
        this.batch_cnt = batch_cnt;
    }

    public List<SSPBatchMaBean> getBatch_ma() {
        return batch_ma;
    }

    public void setBatch_ma(List<SSPBatchMaBean> batch_ma) {
        this.batch_ma = batch_ma;
    }

    /**
     * Converts the response into a display node for the given position. It returns null when
     * matype is "html" but the html node can't be built, and also when matype is something else
     * and batch_ma has no non-null first entry.
     */
    @Override
    public AdStdNode createAdStdNode(String position) {
        AdStdNode adStdNode = null;
        // Because the native branch is an else-if, an "html" response with an empty adtype or html
        // returns null even if batch_ma holds ads.
        if ("html".equals(matype)) {//媒介出的广告
            if (!TextUtils.isEmpty(adtype) && !TextUtils.isEmpty(html)) {
                // Any exception in this block, including one from codeOf, is printed and resets
                // the result to null. Callers therefore get either a fully built html node or
                // nothing.
                try {
                    EnumConst.AdvertiserType advertiserType = getAdvertiserType();
                    AdEnumConst.SSPHtmlAdType adType = AdEnumConst.SSPHtmlAdType.codeOf(adtype);
                    PinkSSPHtmlAdStdNode sspAdStdNode = new PinkSSPHtmlAdStdNode();
                    adStdNode = sspAdStdNode;
                    sspAdStdNode.setPosition(position);

                    sspAdStdNode.setAdvertiserType(advertiserType);
                    sspAdStdNode.setAdClickActionType(getAdClickActionType());
                    sspAdStdNode.setTitle(title);
                    // The html node gets an empty content and a fixed image URL; neither comes
                    // from the response.
                    sspAdStdNode.setContent("");
                    sspAdStdNode.setAdImgUrl("http://img.cdn.example/4D/AF/54/Image/C496B599-A6CE-F6B5-E55A-5BD1399EAD97.png");

                    sspAdStdNode.setClkRes(clk_res);
                    // For this ad kind the click target is the html payload itself, not a landing
                    // URL.
                    sspAdStdNode.setClickUrl(html);

                    sspAdStdNode.setAdtype(adType);
                    // The action ends as TEXT; the earlier call through getAdClickActionType also
                    // gives TEXT.
                    sspAdStdNode.setAdClickActionType(AdEnumConst.AdClickActionType.TEXT);

                    // Monitoring lists are handed over exactly as the response holds them, null
                    // included.
                    sspAdStdNode.setDisplayReportUrls(impr_url);
                    sspAdStdNode.setClickReportUrls(click_url);
                } catch (Exception e) {
                    e.printStackTrace();
                    adStdNode = null;
                }
            }
        } else if (Util.listIsValid(getBatch_ma()) && getBatch_ma().get(0) != null) {//结构化原生广告
            // The node is assigned to the result before it is filled, so it is returned even if a
            // tracking step below throws and is caught.
            PinkSSPAdStdNode sspAdStdNode = new PinkSSPAdStdNode();
            adStdNode = sspAdStdNode;
            sspAdStdNode.setPosition(position);

            sspAdStdNode.setAdvertiserType(getAdvertiserType());
            // A provisional TEXT action; each of the three type branches below overwrites it.
            sspAdStdNode.setAdClickActionType(getAdClickActionType());


            if (getBatch_ma() != null && getBatch_ma().size() > 0 && getBatch_ma().get(0) != null) {
                SSPBatchMaBean maBean = getBatch_ma().get(0);
                sspAdStdNode.setAdSourceMark(maBean.getAd_source_mark());
                sspAdStdNode.setTitle(maBean.getTitle());
                sspAdStdNode.setContent(maBean.getSub_title());
                sspAdStdNode.setAdImgUrl(maBean.getImage());

                sspAdStdNode.setClkRes(maBean.getClk_res());
                // Reward rule setup runs only when the entry carries a click configuration.
                if (sspAdStdNode.getClkRes() != null) {
                    CustomerAdUtils.initAdRewardRuleType(sspAdStdNode.getClkRes());
                }
                //根据不同的位置，展示图片可以替换
                if (position != null && !TextUtils.isEmpty(maBean.getIcon())) {
                    if (GiftAdUtils.GiftAdPositions.contains(position)) {
                        //把广告图片替换成礼盒的封面
                        sspAdStdNode.setAdImgUrl(maBean.getIcon());
                    }
                }
                // A deep link that WebUtils accepts for the application context wins. Otherwise
                // the landing URL is the click target, even if it is null.
                if (WebUtils.deepLinkIsValid(FApplication.appContext, maBean.getDeep_link())) {
                    sspAdStdNode.setClickUrl(maBean.getDeep_link());
                } else {
                    sspAdStdNode.setClickUrl(maBean.getLanding_url());
                }

                // From each install-tracking list only the first URL is kept. A list that fails
                // listIsValid leaves the matching node field unset.
                if (Util.listIsValid(maBean.getInst_downstart_url())) {
                    sspAdStdNode.setDownStartUrl(maBean.getInst_downstart_url().get(0));
                }
                if (Util.listIsValid(maBean.getInst_downsucc_url())) {
                    sspAdStdNode.setDownSuccessUrl(maBean.getInst_downsucc_url().get(0));
                }
                if (Util.listIsValid(maBean.getInst_installstart_url())) {
                    sspAdStdNode.setInstallStartUrl(maBean.getInst_installstart_url().get(0));
                }
                if (Util.listIsValid(maBean.getInst_installsucc_url())) {
                    sspAdStdNode.setInstallSuccessUrl(maBean.getInst_installsucc_url().get(0));
                }
                sspAdStdNode.setPackageName(maBean.getPackage_name());
                //设置点击类型，跳转或下载

                String type = maBean.getAdtype();
                // A null or empty adtype counts as "redirect", so the equals checks below never
                // run on null.
                if (TextUtils.isEmpty(type)) {
                    type = "redirect";
                }

                // Type 4 with a video becomes a VIDEO node with its cover and video objects. Its
                // adtype and download_type are not evaluated at all.
                if (maBean.getType() == 4 && maBean.getVideo() != null) {//图文视频广告
                    AdEnumConst.AdClickActionType actionType = AdEnumConst.AdClickActionType.VIDEO;

                    sspAdStdNode.setAdClickActionType(actionType);

                    sspAdStdNode.setVideoCoverObject(maBean.getVideo_cover());
                    sspAdStdNode.setVideoObject(maBean.getVideo());
                } else if (maBean.getType() == 5 && maBean.getVideo() != null) {//激励视频广告
                    // Reward videos use the icon whenever a position is given and an icon exists,
                    // whether or not the position is a gift position.
                    if (position != null && !TextUtils.isEmpty(maBean.getIcon())) {
                        sspAdStdNode.setAdImgUrl(maBean.getIcon());
                    }
                    AdEnumConst.AdClickActionType actionType = AdEnumConst.AdClickActionType.AWARD_VIDEO;
                    sspAdStdNode.setAdClickActionType(actionType);
                    sspAdStdNode.setVideoCoverObject(maBean.getVideo_cover());
                    sspAdStdNode.setVideoObject(maBean.getVideo());

                    // The node's own action stays AWARD_VIDEO. The redirect or download choice is
                    // stored separately as awardVideoClickActionType, and an adtype other than
                    // redirect or download leaves it TEXT.
                    AdEnumConst.AdClickActionType clickActionType = AdEnumConst.AdClickActionType.TEXT;
                    if (type.equals("redirect")) {
                        clickActionType = AdEnumConst.AdClickActionType.TEXT;
                    } else if (type.equals("download")) {
                        if (maBean.getDownload_type() == 0) {//下载完成自动安装
                            clickActionType = AdEnumConst.AdClickActionType.DOWNLOAD;
                        } else {//跳转后下载
                            clickActionType = AdEnumConst.AdClickActionType.REDIRECT_DOWNLOAD;
                        }
                    }
                    sspAdStdNode.setAwardVideoClickActionType(clickActionType);

                } else {
                    // This covers every other case, including type 4 or 5 without a video.
                    // "redirect" gives TEXT, "download" with download_type 0 gives DOWNLOAD and
                    // with any other download_type gives REDIRECT_DOWNLOAD, and an unknown adtype
                    // gives TEXT. Example: type 3, adtype "download", download_type 2 yields
                    // REDIRECT_DOWNLOAD.
                    AdEnumConst.AdClickActionType actionType = AdEnumConst.AdClickActionType.TEXT;
                    if (type.equals("redirect")) {
                        actionType = AdEnumConst.AdClickActionType.TEXT;
                    } else if (type.equals("download")) {
                        if (maBean.getDownload_type() == 0) {//下载完成自动安装
                            actionType = AdEnumConst.AdClickActionType.DOWNLOAD;
                        } else {//跳转后下载
                            actionType = AdEnumConst.AdClickActionType.REDIRECT_DOWNLOAD;
                        }
                    }
                    sspAdStdNode.setAdClickActionType(actionType);
                }
            }

            //获取展示监测链接 上报使用
            try {
                // Display URLs come from the first entry and are set even when that list is null.
                // The catch only prints, so a failure here still returns the node.
                if (getBatch_ma() != null && getBatch_ma().size() > 0) {
                    SSPBatchMaBean maBean = getBatch_ma().get(0);
                    List<String> displayUrls = maBean.getImpr_url();
                    sspAdStdNode.setDisplayReportUrls(displayUrls);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //获取点击监测链接 上报使用
            try {
                // Click URLs are set only when the first entry's list passes listIsValid;
                // otherwise the node's click list is left as it was.
                if (Util.listIsValid(getBatch_ma()) && Util.listIsValid(getBatch_ma().get(0).getClick_url())) {
                    sspAdStdNode.setClickReportUrls(getBatch_ma().get(0).getClick_url());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null whenever neither branch produced a node or the html build threw.
        return adStdNode;
    }

    /**
     * Every node this class builds, html or native, is tagged with this advertiser type.
     */
    @Override
    public EnumConst.AdvertiserType getAdvertiserType() {
        return EnumConst.AdvertiserType.fenfenssp;
    }

    /**
     * Starting action for both branches before any type-specific value replaces it.
     */
    @Override
    public AdEnumConst.AdClickActionType getAdClickActionType() {
        return AdEnumConst.AdClickActionType.TEXT;
    }

    /**
     * 替换视频广告点击上报url中的参数
     */
    public static String replaceClickReportUrl(String originUrl, AdStdTouch adStdTouch) {
        // Returns the input unchanged when it is null or empty or when there is no touch data.
        // String.replace swaps every occurrence of a token, not just the first. Coordinates are
        // floats, so a downX of 120.5 gives "120.5" and one of 100 gives "100.0".
        if (!TextUtils.isEmpty(originUrl) && adStdTouch != null) {
            Log.d("adReport", "原始url:" + originUrl);
            if (originUrl.contains("IT_CLK_PNT_DOWN_X")) {
                float downX = adStdTouch.getDownX();
                originUrl = originUrl.replace("IT_CLK_PNT_DOWN_X", downX + "");
            }
            if (originUrl.contains("IT_CLK_PNT_DOWN_Y")) {
                float downY = adStdTouch.getDownY();
                originUrl = originUrl.replace("IT_CLK_PNT_DOWN_Y", downY + "");
            }
            if (originUrl.contains("IT_CLK_PNT_UP_X")) {
                float upX = adStdTouch.getUpX();
                originUrl = originUrl.replace("IT_CLK_PNT_UP_X", upX + "");
            }
            if (originUrl.contains("IT_CLK_PNT_UP_Y")) {
                float upY = adStdTouch.getUpY();
                originUrl = originUrl.replace("IT_CLK_PNT_UP_Y", upY + "");
            }

            // Video tokens are filled only for a VideoAdStdTouch. With a plain AdStdTouch they
            // remain in the URL as literal text.
            if (adStdTouch instanceof VideoAdStdTouch) {
                VideoAdStdTouch videoAdStdTouch = (VideoAdStdTouch) adStdTouch;
                if (originUrl.contains("IT_VIDEO_DURATION")) {
                    int duration = videoAdStdTouch.getDuration();
                    originUrl = originUrl.replace("IT_VIDEO_DURATION", duration + "");
                }
                if (originUrl.contains("IT_VIDEO_BEGIN_TIME")) {
                    int beginTime = videoAdStdTouch.getBegin_time();
                    originUrl = originUrl.replace("IT_VIDEO_BEGIN_TIME", beginTime + "");
                }
                // When reached from replaceVideoReportUrl with notReplaceTime false and a non-null
                // type, this token has already been replaced by that type value, so the touch's
                // end time has nothing left to fill.
                if (originUrl.contains("IT_VIDEO_END_TIME")) {
                    int beginTime = videoAdStdTouch.getEnd_Time();
                    originUrl = originUrl.replace("IT_VIDEO_END_TIME", beginTime + "");
                }
                // Booleans are written as "1" for true and "0" for false.
                if (originUrl.contains("IT_PLAY_FIRST_FRAME")) {
                    boolean firstFrame = videoAdStdTouch.isFirst_frame();
                    originUrl = originUrl.replace("IT_PLAY_FIRST_FRAME", firstFrame ? "1" : "0");
                }
                if (originUrl.contains("IT_PLAY_LAST_FRAME")) {
                    boolean lastFrame = videoAdStdTouch.isLast_frame();
                    originUrl = originUrl.replace("IT_PLAY_LAST_FRAME", lastFrame ? "1" : "0");
                }
                if (originUrl.contains("IT_SCENE")) {
                    int scene = videoAdStdTouch.getScene();
                    originUrl = originUrl.replace("IT_SCENE", scene + "");
                }
                if (originUrl.contains("IT_TYPE")) {
                    int type = videoAdStdTouch.getType();
                    originUrl = originUrl.replace("IT_TYPE", type + "");
                }
                if (originUrl.contains("IT_BEHAVIOR")) {
                    int behavior = videoAdStdTouch.getBehavior();
                    originUrl = originUrl.replace("IT_BEHAVIOR", behavior + "");
                }
                if (originUrl.contains("IT_STATUS")) {
                    int status = videoAdStdTouch.getStatus();
                    originUrl = originUrl.replace("IT_STATUS", status + "");
                }
                Log.d("adReport", "videoAdStdTouch:" + videoAdStdTouch.toString());
            }
        }
        return originUrl;
    }

    /**
     * 替换视频广告上报url中的参数
     */
    public static <T> List<String> replaceVideoReportUrl(List<String> originUrls, T type,
                                                         VideoAdStdTouch adStdTouch, boolean notReplaceTime) {
        // Fills placeholders in each URL in place and returns the same list object; a null list
        // gives null. The list must support set, since each result is written back at its own
        // index. Null or empty entries are skipped and stay as they are.
        if (originUrls != null) {
            int size = originUrls.size();
            for (int i = 0; i < size; i++) {
                String originUrl = originUrls.get(i);
                if (!TextUtils.isEmpty(originUrl)) {
                    // With notReplaceTime false and a non-null type, IT_VIDEO_START_TIME and
                    // IT_VIDEO_END_TIME both receive String.valueOf(type). For example, an Integer
                    // 15000 turns "st=IT_VIDEO_START_TIME" into "st=15000".
                    if (!notReplaceTime) {
                        if (type != null) {

                            if (originUrl.contains("IT_VIDEO_START_TIME")) {
                                originUrl = originUrl.replace("IT_VIDEO_START_TIME", String.valueOf(type));
                            }
                            if (originUrl.contains("IT_VIDEO_END_TIME")) {
                                originUrl = originUrl.replace("IT_VIDEO_END_TIME", type + "");
                            }
                        }
                    }

                    // Replaced by the current epoch time in milliseconds, read again for each URL,
                    // so entries in one list may differ slightly.
                    if (originUrl.contains("IT_RC_TIMESTAMP")) {
                        long currentTimeMillis = System.currentTimeMillis();
                        originUrl = originUrl.replace("IT_RC_TIMESTAMP", String.valueOf(currentTimeMillis));
                    }

                    String adReportUrlBeforeReplace = originUrl;
                    // Touch and video tokens are filled last, so the time tokens replaced above
                    // take precedence. A null adStdTouch leaves the URL as it is after the steps
                    // above.
                    originUrl = replaceClickReportUrl(adReportUrlBeforeReplace, adStdTouch);
                    originUrls.set(i, originUrl);
                }
            }
        } else {
            originUrls = null;
        }

        return originUrls;

    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setClick_url(List<String> click_url) {
        this.click_url = click_url;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setImpr_url(List<String> impr_url) {
        this.impr_url = impr_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getClick_url() {
        return click_url;
    }

    public List<String> getImpr_url() {
        return impr_url;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getHtml() {
        return html;
    }

    public String getTitle() {
        return title;
    }

    public PinkAdNode.ClkRes getClk_res() {
        return clk_res;
    }

    public void setClk_res(PinkAdNode.ClkRes clk_res) {
        this.clk_res = clk_res;
    }

    /**
     * One ad entry from batch_ma. createAdStdNode reads only the first entry, and its type, adtype
     * and download_type decide the node's click action.
     */
    public static class SSPBatchMaBean implements Serializable {

        private String adtype;
        /**
         * Matters only when adtype is "download": 0 selects DOWNLOAD and any other value selects
         * REDIRECT_DOWNLOAD.
         */
        private int download_type;
        private String package_name;
        private String title;
        private String sub_title;
        private String image;
        /**
         * Takes the place of image for gift positions and for type 5 reward videos, whenever a
         * position is given and the icon is non-empty.
         */
        private String icon;
        private String landing_url;
        /**
         * Preferred over landing_url as the click target when WebUtils.deepLinkIsValid accepts it.
         */
        private String deep_link;
        private List<String> img_urls;
        private List<String> impr_url;
        private List<String> click_url;
        private List<String> inst_downstart_url;
        private List<String> inst_downsucc_url;
        private List<String> inst_installstart_url;
        private List<String> inst_installsucc_url;
        private String ad_source_mark;
        private String various_native_type;
        private int w;
        private int h;
        /**
         * 4 and 5 select the video and reward video paths, but only when video is non-null. Any
         * other value takes the redirect or download path.
         */
        private int type;
        private VideoObject video;
        private VideoCoverObject video_cover;
        /**
         * When present, passed to CustomerAdUtils.initAdRewardRuleType while the native node is
         * built.
         */
        private PinkAdNode.ClkRes clk_res;//广告配置

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public int getDownload_type() {
            return download_type;
        }

        public void setDownload_type(int download_type) {
            this.download_type = download_type;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLanding_url() {
            return landing_url;
        }

        public void setLanding_url(String landing_url) {
            this.landing_url = landing_url;
        }

        public String getDeep_link() {
            return deep_link;
        }

        public void setDeep_link(String deep_link) {
            this.deep_link = deep_link;
        }

        public List<String> getImg_urls() {
            return img_urls;
        }

        public void setImg_urls(List<String> img_urls) {
            this.img_urls = img_urls;
        }

        public List<String> getImpr_url() {
            return impr_url;
        }

        public void setImpr_url(List<String> impr_url) {
            this.impr_url = impr_url;
        }

        public List<String> getClick_url() {
            return click_url;
        }

        public void setClick_url(List<String> click_url) {
            this.click_url = click_url;
        }

        public List<String> getInst_downstart_url() {
            return inst_downstart_url;
        }

        public void setInst_downstart_url(List<String> inst_downstart_url) {
            this.inst_downstart_url = inst_downstart_url;
        }

        public List<String> getInst_downsucc_url() {
            return inst_downsucc_url;
        }

        public void setInst_downsucc_url(List<String> inst_downsucc_url) {
            this.inst_downsucc_url = inst_downsucc_url;
        }

        public List<String> getInst_installstart_url() {
            return inst_installstart_url;
        }

        public void setInst_installstart_url(List<String> inst_installstart_url) {
            this.inst_installstart_url = inst_installstart_url;
        }

        public List<String> getInst_installsucc_url() {
            return inst_installsucc_url;
        }

        public void setInst_installsucc_url(List<String> inst_installsucc_url) {
            this.inst_installsucc_url = inst_installsucc_url;
        }

        public String getAd_source_mark() {
            return ad_source_mark;
        }

        public void setAd_source_mark(String ad_source_mark) {
            this.ad_source_mark = ad_source_mark;
        }

        public String getVarious_native_type() {
            return various_native_type;
        }

        public void setVarious_native_type(String various_native_type) {
            this.various_native_type = various_native_type;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public VideoObject getVideo() {
            return video;
        }

        public void setVideo(VideoObject video) {
            this.video = video;
        }

        public VideoCoverObject getVideo_cover() {
            return video_cover;
        }

        public void setVideo_cover(VideoCoverObject video_cover) {
            this.video_cover = video_cover;
        }

        public PinkAdNode.ClkRes getClk_res() {
            return clk_res;
        }

        public void setClk_res(PinkAdNode.ClkRes clk_res) {
            this.clk_res = clk_res;
        }
    }

    /**
     * Video payload for type 4 and 5 entries, handed to the node unchanged through setVideoObject.
     */
    public static class VideoObject implements Serializable {
        /**
         * duration : 视频时长 单位毫秒
         * video_id : 视频标识id
         * expire_time : 绝对过期时间（单位为秒）
         * delivery : 文件传输方式  1 渐进式 2流畅式
         * format : 文件格式
         * src : 视频地址
         * size : 文件大小 单位字节
         * bitrate : 比特率，单位kbps
         * tracking_event : 视频事件监测链接
         */
        private int duration;
        private String video_id;
        private long expire_time;
        private int delivery;
        private int format;
        private String src;
        private int size;
        private int bitrate;
        /**
         * Playback-event URL lists for this video, one list per event.
         */
        private VideoEventObject tracking_event;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }

        public int getDelivery() {
            return delivery;
        }

        public void setDelivery(int delivery) {
            this.delivery = delivery;
        }

        public int getFormat() {
            return format;
        }

        public void setFormat(int format) {
            this.format = format;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getBitrate() {
            return bitrate;
        }

        public void setBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        public VideoEventObject getTracking_event() {
            return tracking_event;
        }

        public void setTracking_event(VideoEventObject tracking_event) {
            this.tracking_event = tracking_event;
        }
    }

    /**
     * One list of monitoring URLs per playback event. A field stays null unless it is set, so a
     * reader has to null-check each list before use.
     */
    public static class VideoEventObject implements Serializable {
        /**
         * creativeView : 曝光监测url
         * start : 开始播放
         * firstQuartile : 25%进度
         * midPoint : 50%进度
         * thirdQuartile : 75%进度
         * complete : 完成播放
         * pause : 暂停播放
         * resume : 恢复播放
         * skip : 视频跳过
         * mute : 静音(关闭声音)
         * unmute : 取消静音
         * replay : 重新播放
         * closeLinear : 关闭视频
         * fullscreen : 全屏播放
         * exitFullscreen : 退出全屏
         * upscroll : 全屏并且点击扫一扫
         * downscroll : 退出全屏并点击扫一扫
         */

        private List<String> creativeView;
        private List<String> start;
        private List<String> firstQuartile;
        private List<String> midPoint;
        private List<String> thirdQuartile;
        private List<String> complete;
        private List<String> pause;
        private List<String> resume;
        private List<String> skip;
        private List<String> mute;
        private List<String> unmute;
        private List<String> replay;
        private List<String> closeLinear;
        private List<String> fullscreen;
        private List<String> exitFullscreen;
        private List<String> upscroll;
        private List<String> downscroll;

        public List<String> getCreativeView() {
            return creativeView;
        }

        public void setCreativeView(List<String> creativeView) {
            this.creativeView = creativeView;
        }

        public List<String> getStart() {
            return start;
        }

        public void setStart(List<String> start) {
            this.start = start;
        }

        public List<String> getFirstQuartile() {
            return firstQuartile;
        }

        public void setFirstQuartile(List<String> firstQuartile) {
            this.firstQuartile = firstQuartile;
        }

        public List<String> getMidPoint() {
            return midPoint;
        }

        public void setMidPoint(List<String> midPoint) {
            this.midPoint = midPoint;
        }

        public List<String> getThirdQuartile() {
            return thirdQuartile;
        }

        public void setThirdQuartile(List<String> thirdQuartile) {
            this.thirdQuartile = thirdQuartile;
        }

        public List<String> getComplete() {
            return complete;
        }

        public void setComplete(List<String> complete) {
            this.complete = complete;
        }

        public List<String> getPause() {
            return pause;
        }

        public void setPause(List<String> pause) {
            this.pause = pause;
        }

        public List<String> getResume() {
            return resume;
        }

        public void setResume(List<String> resume) {
            this.resume = resume;
        }

        public List<String> getSkip() {
            return skip;
        }

        public void setSkip(List<String> skip) {
            this.skip = skip;
        }

        public List<String> getMute() {
            return mute;
        }

        public void setMute(List<String> mute) {
            this.mute = mute;
        }

        public List<String> getUnmute() {
            return unmute;
        }

        public void setUnmute(List<String> unmute) {
            this.unmute = unmute;
        }

        public List<String> getReplay() {
            return replay;
        }

        public void setReplay(List<String> replay) {
            this.replay = replay;
        }

        public List<String> getCloseLinear() {
            return closeLinear;
        }

        public void setCloseLinear(List<String> closeLinear) {
            this.closeLinear = closeLinear;
        }

        public List<String> getFullscreen() {
            return fullscreen;
        }

        public void setFullscreen(List<String> fullscreen) {
            this.fullscreen = fullscreen;
        }

        public List<String> getExitFullscreen() {
            return exitFullscreen;
        }

        public void setExitFullscreen(List<String> exitFullscreen) {
            this.exitFullscreen = exitFullscreen;
        }

        public List<String> getUpscroll() {
            return upscroll;
        }

        public void setUpscroll(List<String> upscroll) {
            this.upscroll = upscroll;
        }

        public List<String> getDownscroll() {
            return downscroll;
        }

        public void setDownscroll(List<String> downscroll) {
            this.downscroll = downscroll;
        }
    }

    /**
     * Cover data handed to the node through setVideoCoverObject alongside the video.
     */
    public static class VideoCoverObject implements Serializable {

        private int cover_width; //封面宽度
        private int cover_height;//封面高度
        private String cover_src;// 封面url
        private int cover_type;// 封面类型 1图片 2动态图
        /**
         * Kept as a String, unlike the int cover fields around it, so comparisons against the
         * listed codes are string comparisons.
         */
        private String cover_occasion;// 曝光场景 0提前加载 1播放 3播放完成并计入展示数

        public int getCover_width() {
            return cover_width;
        }

        public void setCover_width(int cover_width) {
            this.cover_width = cover_width;
        }

        public int getCover_height() {
            return cover_height;
        }

        public void setCover_height(int cover_height) {
            this.cover_height = cover_height;
        }

        public String getCover_src() {
            return cover_src;
        }

        public void setCover_src(String cover_src) {
            this.cover_src = cover_src;
        }

        public int getCover_type() {
            return cover_type;
        }

        public void setCover_type(int cover_type) {
            this.cover_type = cover_type;
        }

        public String getCover_occasion() {
            return cover_occasion;
        }

        public void setCover_occasion(String cover_occasion) {
            this.cover_occasion = cover_occasion;
        }
    }
}
