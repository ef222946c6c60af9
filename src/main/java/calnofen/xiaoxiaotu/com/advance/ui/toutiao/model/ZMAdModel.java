/*
 * Holds an ad network response as a list of ads. Each ad carries a key, one or more creative
 * entries (title, description, images, landing page), and tracking entries that tie an event code
 * to the URLs to report. All nested types are static and Serializable, so a whole response can be
 * passed between screens.
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 众盟(百度)广告返回：每条广告的素材和曝光/点击上报地址
 */
public class ZMAdModel implements Serializable {
    private List<AdsBean> ads;

    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    /**
     * One ad in the response. A single ad can have several materialMetas and several adTracking
     * entries, so code that reads it must pick which ones to use.
     */
    public static class AdsBean implements Serializable {
        /**
         * Identifier of the ad as given in the response. Nothing here checks that keys are unique
         * across ads.
         */
        private String adKey;
        private List<MaterialMetasBean> materialMetas;
        /**
         * One entry per tracked event. To find the URLs for an event, match its trackingEvent
         * value against this list.
         */
        private List<AdTrackingBean> adTracking;

        public String getAdKey() {
            return adKey;
        }

        public void setAdKey(String adKey) {
            this.adKey = adKey;
        }

        public List<MaterialMetasBean> getMaterialMetas() {
            return materialMetas;
        }

        public void setMaterialMetas(List<MaterialMetasBean> materialMetas) {
            this.materialMetas = materialMetas;
        }

        public List<AdTrackingBean> getAdTracking() {
            return adTracking;
        }

        public void setAdTracking(List<AdTrackingBean> adTracking) {
            this.adTracking = adTracking;
        }
    }

    /**
     * 广告素材：标题、图片和落地页
     */
    public static class MaterialMetasBean implements Serializable {
        private String title;
        private String description;
        /**
         * A list, so one creative can carry several images. It may be null or empty when the
         * response has none.
         */
        private List<String> imageSrcs;
        private String landingUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<String> getImageSrcs() {
            return imageSrcs;
        }

        public void setImageSrcs(List<String> imageSrcs) {
            this.imageSrcs = imageSrcs;
        }

        public String getLandingUrl() {
            return landingUrl;
        }

        public void setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
        }
    }

    /**
     * 某一事件(曝光、点击)的上报地址
     */
    public static class AdTrackingBean implements Serializable {
        /**
         * Kept as a raw int. Compare it with the event code in question before firing the
         * trackingUrls of that entry.
         */
        private int trackingEvent;
        /**
         * All URLs in this list belong to the same event.
         */
        private List<String> trackingUrls;

        public int getTrackingEvent() {
            return trackingEvent;
        }

        public void setTrackingEvent(int trackingEvent) {
            this.trackingEvent = trackingEvent;
        }

        public List<String> getTrackingUrls() {
            return trackingUrls;
        }

        public void setTrackingUrls(List<String> trackingUrls) {
            this.trackingUrls = trackingUrls;
        }
    }
}
