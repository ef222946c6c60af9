/*
 * Serializable holder for an ad response: a result code and message, a count, and a list of
 * AdsBean entries. Each entry carries display text, image and icon sources, a link, click-report
 * URLs and timed display reports. Nothing here parses or fills it, so setters and getters are the
 * only way in and out.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.List;

public class SnmiNode implements Serializable {

    private int code;
    private String msg;
    /**
     * Stored as set; nothing here keeps it equal to the size of ads.
     */
    private int count;
    private List<AdsBean> ads;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    /**
     * One ad entry. clickreport holds plain URL strings, while each displayreport item pairs a URL
     * with a time.
     */
    public static class AdsBean implements Serializable {

        private String title;
        private String desc;
        private String src;
        private String icon;
        private String link;
        private List<String> clickreport;
        private List<DisplayreportBean> displayreport;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public List<String> getClickreport() {
            return clickreport;
        }

        public void setClickreport(List<String> clickreport) {
            this.clickreport = clickreport;
        }

        public List<DisplayreportBean> getDisplayreport() {
            return displayreport;
        }

        public void setDisplayreport(List<DisplayreportBean> displayreport) {
            this.displayreport = displayreport;
        }

        /**
         * The accessors expose the properties as reporttime and reporturl, which differ in case
         * from the fields. Keep these accessor names if data is mapped through them, since
         * renaming them changes the property names.
         */
        public static class DisplayreportBean implements Serializable {

            private int reportTime;
            private String reportUrl;

            public int getReporttime() {
                return reportTime;
            }

            public void setReporttime(int reporttime) {
                this.reportTime = reporttime;
            }

            public String getReporturl() {
                return reportUrl;
            }

            public void setReporturl(String reporturl) {
                this.reportUrl = reporturl;
            }
        }
    }
}
