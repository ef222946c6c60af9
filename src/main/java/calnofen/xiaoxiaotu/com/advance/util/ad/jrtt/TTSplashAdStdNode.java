/*
 * Node holding a loaded splash ad; clickTTAd does not show this type and reports false for it.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.jrtt;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;

public class TTSplashAdStdNode extends TTAdStdNode {
    private TTSplashAd splashAd;

    public TTSplashAdStdNode(){
        // Delegates with nulls; loadTTAd then sets the ad and position.
        this(null, null);
    }

    public TTSplashAdStdNode(TTSplashAd splashAd, String position) {
        this.splashAd = splashAd;
        setPosition(position);
        setAdvertiserType(EnumConst.AdvertiserType.toutiao);
    }

    public void setSplashAd(TTSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    public TTSplashAd getSplashAd() {
        return splashAd;
    }
}
