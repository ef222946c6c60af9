/*
 * Node holding a loaded full-screen video ad, which clickTTAd detects by type and shows with
 * showFullScreenVideoAd.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.jrtt;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;

public class TTFullScreeenVideoAdStdNode extends TTAdStdNode {
    private TTFullScreenVideoAd videoAd;

    public TTFullScreeenVideoAdStdNode() {
        // Delegates with nulls, so loadTTAd fills in the ad and position through setters
        // afterwards.
        this(null, null);
    }

    public TTFullScreeenVideoAdStdNode(TTFullScreenVideoAd videoAd, String position) {
        this.videoAd = videoAd;
        setPosition(position);
        setAdvertiserType(EnumConst.AdvertiserType.toutiao);
    }

    public TTFullScreenVideoAd getVideoAd() {
        return videoAd;
    }

    public void setVideoAd(TTFullScreenVideoAd videoAd) {
        this.videoAd = videoAd;
    }
}
