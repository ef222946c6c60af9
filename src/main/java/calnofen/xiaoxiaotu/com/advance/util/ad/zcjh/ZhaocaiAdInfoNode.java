/*
 * Mirrors a feed response, whose flowinfo object wraps a shared logo, text and the list of ads.
 * getAd parses the body into it with fastjson and keeps only the first entry of ads.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.zcjh;

import java.io.Serializable;
import java.util.List;

public class ZhaocaiAdInfoNode implements Serializable {

    private FlowinfoBean flowinfo;

    public FlowinfoBean getFlowinfo() {
        return flowinfo;
    }

    public void setFlowinfo(FlowinfoBean flowinfo) {
        this.flowinfo = flowinfo;
    }

    /**
     * Its adLogo and adText sit beside the ads list and are not read by getAd or createAdStdNode,
     * which use the fields of each ZhaocaiAdNode.
     */
    public static class FlowinfoBean {

        private String adLogo;
        private String adText;
        private List<ZhaocaiAdNode> ads;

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

        public List<ZhaocaiAdNode> getAds() {
            return ads;
        }

        public void setAds(List<ZhaocaiAdNode> ads) {
            this.ads = ads;
        }

    }
}
