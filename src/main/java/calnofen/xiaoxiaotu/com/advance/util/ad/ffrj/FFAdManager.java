/*
 * Singleton manager for the app's own ads. The constructor tags the instance with its advertiser
 * type, and getInstance swaps in the latest context on each call. getAd always answers at once
 * that no ad is available.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.ffrj;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.AbstractAdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 自有广告的广告管理类。这里取不到它的广告，请求一律回报没有广告，广告位就不显示。
 */
public class FFAdManager extends AbstractAdManager {

    private static FFAdManager instance = null;

    private FFAdManager(Context context) {
        this.context = context;
        advertiserType = EnumConst.AdvertiserType.fenfenriji;
    }

    /** 单例，每次换成最新的 context */
    public static FFAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new FFAdManager(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    @Override
    public void getAd(String ip, String position, NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        // The callback runs on the caller's thread before getAd returns, always with false and
        // null. ip and position are not used.
        callback.report(false, null);
    }
}
