/*
 * Node holding a loaded rewarded video ad, which clickTTAd detects by type and shows with
 * showRewardVideoAd.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.jrtt;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;

public class TTRewardVideoAdStdNode extends TTAdStdNode {
    private TTRewardVideoAd videoAd;

    public TTRewardVideoAdStdNode() {
        // Delegates with nulls; loadTTAd sets the ad and position afterwards.
        this(null, null);
    }

    public TTRewardVideoAdStdNode(TTRewardVideoAd videoAd, String position) {
        this.videoAd = videoAd;
        setPosition(position);
        setAdvertiserType(EnumConst.AdvertiserType.toutiao);
    }

    public TTRewardVideoAd getVideoAd() {
        return videoAd;
    }

    public void setVideoAd(TTRewardVideoAd videoAd) {
        this.videoAd = videoAd;
    }
}
