/*
 * Holds a parsed XunFei ad reply and converts it into a XunFeiAdStdNode. The top-level fields
 * describe the whole reply, while each BatchMaBean holds one creative with its texts, image,
 * landing page, package name and lists of tracking links. createAdStdNode reads only the first
 * creative and takes the first link of each download and install list. replaceClickReportUrl is a
 * separate static step that puts touch coordinates into a click tracking link.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.xunfei;

import android.text.TextUtils;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNodeInterface;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.XunFeiAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;

public class XunFeiNode implements AdStdNodeInterface {

    private String adtype;
    private int batchCnt;
    private String infoCn;
    private String infoEn;
    private int isVoiceAd;
    private String matype;
    /**
     * Result code of the reply; XunFeiManager accepts the reply only when this is 70200.
     */
    private int rc;
    private String sessionid;
    /**
     * Creatives of the reply; createAdStdNode only ever reads index 0.
     */
    private List<BatchMaBean> batchMa;

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public int getBatch_cnt() {
        return batchCnt;
    }

    public void setBatch_cnt(int batchCnt) {
        this.batchCnt = batchCnt;
    }

    public String getInfo_cn() {
        return infoCn;
    }

    public void setInfo_cn(String infoCn) {
        this.infoCn = infoCn;
    }

    public String getInfo_en() {
        return infoEn;
    }

    public void setInfo_en(String infoEn) {
        this.infoEn = infoEn;
    }

    public int getIs_voice_ad() {
        return isVoiceAd;
    }

    public void setIs_voice_ad(int isVoiceAd) {
        this.isVoiceAd = isVoiceAd;
    }

    public String getMatype() {
        return matype;
    }

    public void setMatype(String matype) {
        this.matype = matype;
    }

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public List<BatchMaBean> getBatch_ma() {
        return batchMa;
    }

    public void setBatch_ma(List<BatchMaBean> batchMa) {
        this.batchMa = batchMa;
    }

    /**
     * Never returns null. With a null or empty batch list, or a null first entry, the node still
     * carries the position, advertiser type and default action type, but no creative content.
     */
    @Override
    public XunFeiAdStdNode createAdStdNode(String position) {
        XunFeiAdStdNode adStdNode = new XunFeiAdStdNode();
        adStdNode.setPosition(position);
        adStdNode.setAdvertiserType(getAdvertiserType());
        adStdNode.setAdClickActionType(getAdClickActionType());
        // Starts empty, so without a creative the action type below stays TEXT unless the
        // top-level adtype is set.
        String adType = "";
        if (null != getBatch_ma() && getBatch_ma().size() > 0 && getBatch_ma().get(0) != null) {
            BatchMaBean batchMa = getBatch_ma().get(0);
            adStdNode.setAdSourceMark(batchMa.getAd_source_mark());
            adStdNode.setTitle(batchMa.getTitle());
            adStdNode.setContent(batchMa.getSub_title());
            adStdNode.setAdImgUrl(batchMa.getImage());
            adStdNode.setClickUrl(batchMa.getLanding_url());


            // Each tracking list contributes only its first link. A null or empty list leaves that
            // URL unset on the node.
            if (Util.listIsValid(batchMa.getInst_downstart_url())) {
                adStdNode.setDownStartUrl(batchMa.getInst_downstart_url().get(0));
            }
            if (Util.listIsValid(batchMa.getInst_downsucc_url())) {
                adStdNode.setDownSuccessUrl(batchMa.getInst_downsucc_url().get(0));
            }

            if (Util.listIsValid(batchMa.getInst_installstart_url())) {
                adStdNode.setInstallStartUrl(batchMa.getInst_installstart_url().get(0));
            }
            if (Util.listIsValid(batchMa.getInst_installsucc_url())) {
                adStdNode.setInstallSuccessUrl(batchMa.getInst_installsucc_url().get(0));
            }
            // The creative's own adtype is kept here, but the code below overrides it whenever the
            // top-level adtype is non-empty.
            adType = batchMa.getAdtype();
            adStdNode.setPackageName(batchMa.getPackage_name());

        }

        // The display links are copied only when at least one creative exists. Any exception
        // thrown in this block is printed, and the conversion carries on with the steps below.
        try {
            if ((getBatch_ma() != null) && (getBatch_ma().size() > 0)) {
                //  创意曝光监测链接 (到广告展示时上报)
                adStdNode.setDisplayReportUrls(getBatch_ma().get(0).getImpr_url());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Click links are copied only when both the batch list and the first creative's click list
        // are non-empty.
        try {
            //  创意点击监测链接 (到用户触发点击时上报)
            if (Util.listIsValid(getBatch_ma()) && Util.listIsValid(getBatch_ma().get(0).getClick_url())) {
                adStdNode.setClickReportUrls(getBatch_ma().get(0).getClick_url());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, a top-level adtype of "download" gives DOWNLOAD even if the creative says
        // "redirect". An empty type or "redirect" gives TEXT. Any other value, such as "video",
        // keeps the TEXT set earlier from getAdClickActionType.
        try {
            //广告的交互类型 download下载 redirect跳转
            if (!TextUtils.isEmpty(getAdtype())) {
                adType = getAdtype();
            }
            if (TextUtils.isEmpty(adType) || adType.equals("redirect")) {
                adStdNode.setAdClickActionType(AdEnumConst.AdClickActionType.TEXT);
            } else {
                if (adType.equals("download")) {
                    adStdNode.setAdClickActionType(AdEnumConst.AdClickActionType.DOWNLOAD);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adStdNode;
    }

    /**
     * Fixed value copied into every node that createAdStdNode builds.
     */
    @Override
    public EnumConst.AdvertiserType getAdvertiserType() {
        return EnumConst.AdvertiserType.kedaxunfei;
    }

    /**
     * Default action type, set before the adtype check may switch it to DOWNLOAD.
     */
    @Override
    public AdEnumConst.AdClickActionType getAdClickActionType() {
        return AdEnumConst.AdClickActionType.TEXT;
    }

    /**
     * 用点击坐标替换上报链接中的占位符
     */
    public static String replaceClickReportUrl(String clickReportUrl, AdStdTouch adTouch) {
        // Returns the input unchanged when it is empty or no touch is given. Otherwise each
        // placeholder is replaced wherever it appears by the string form of the matching
        // coordinate. For example, "x=IT_CLK_PNT_DOWN_X&y=IT_CLK_PNT_DOWN_Y" with down coordinates
        // printing as 120 and 45 becomes "x=120&y=45".
        if (!TextUtils.isEmpty(clickReportUrl) && adTouch != null) {
            if (clickReportUrl.contains("IT_CLK_PNT_DOWN_X")) {
                clickReportUrl = clickReportUrl.replace("IT_CLK_PNT_DOWN_X", adTouch.getDownX() + "");
            }
            if (clickReportUrl.contains("IT_CLK_PNT_DOWN_Y")) {
                clickReportUrl = clickReportUrl.replace("IT_CLK_PNT_DOWN_Y", adTouch.getDownY() + "");
            }
            if (clickReportUrl.contains("IT_CLK_PNT_UP_X")) {
                clickReportUrl = clickReportUrl.replace("IT_CLK_PNT_UP_X", adTouch.getUpX() + "");
            }
            if (clickReportUrl.contains("IT_CLK_PNT_UP_Y")) {
                clickReportUrl = clickReportUrl.replace("IT_CLK_PNT_UP_Y", adTouch.getUpY() + "");
            }
        }
        return clickReportUrl;
    }

    /**
     * One creative of the reply. Any of its lists may be null or empty, and createAdStdNode checks
     * each one before reading its first element.
     */
    public static class BatchMaBean {
        private String adSourceMark;
        private String adtype;
        private String image;
        private String landingUrl;
        private String packageName;
        private String subTitle;
        private String title;
        //  创意点击监测链接 (到用户触发点击时上报)
        private List<String> clickUrl;
        //  创意曝光监测链接 (到广告展示时上报)
        private List<String> imprUrl;
        /**
         * Download and install tracking lists; only the first link of each is copied into the
         * node.
         */
        private List<String> instDownstartUrl;

        private List<String> instDownsuccUrl;

        private List<String> instInstallstartUrl;

        private List<String> instInstallsuccUrl;

        public String getAd_source_mark() {
            return adSourceMark;
        }

        public void setAd_source_mark(String adSourceMark) {
            this.adSourceMark = adSourceMark;
        }

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLanding_url() {
            return landingUrl;
        }

        public void setLanding_url(String landingUrl) {
            this.landingUrl = landingUrl;
        }

        public String getPackage_name() {
            return packageName;
        }

        public void setPackage_name(String packageName) {
            this.packageName = packageName;
        }

        public String getSub_title() {
            return subTitle;
        }

        public void setSub_title(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getClick_url() {
            return clickUrl;
        }

        public void setClick_url(List<String> clickUrl) {
            this.clickUrl = clickUrl;
        }

        public List<String> getImpr_url() {
            return imprUrl;
        }

        public void setImpr_url(List<String> imprUrl) {
            this.imprUrl = imprUrl;
        }

        public List<String> getInst_downstart_url() {
            return instDownstartUrl;
        }

        public void setInst_downstart_url(List<String> instDownstartUrl) {
            this.instDownstartUrl = instDownstartUrl;
        }

        public List<String> getInst_downsucc_url() {
            return instDownsuccUrl;
        }

        public void setInst_downsucc_url(List<String> instDownsuccUrl) {
            this.instDownsuccUrl = instDownsuccUrl;
        }

        public List<String> getInst_installstart_url() {
            return instInstallstartUrl;
        }

        public void setInst_installstart_url(List<String> instInstallstartUrl) {
            this.instInstallstartUrl = instInstallstartUrl;
        }

        public List<String> getInst_installsucc_url() {
            return instInstallsuccUrl;
        }

        public void setInst_installsucc_url(List<String> instInstallsuccUrl) {
            this.instInstallsuccUrl = instInstallsuccUrl;
        }
    }
}
