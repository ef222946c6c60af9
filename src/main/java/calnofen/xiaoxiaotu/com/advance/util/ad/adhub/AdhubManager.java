/*
 * Singleton ad manager for one ad network. The constructor tags the instance with its advertiser
 * type, and getInstance swaps in the latest context on each call. getAd always answers at once
 * that no ad is available.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.adhub;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.AbstractAdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * Adhub 广告联盟的广告管理类。这里取不到它的广告，请求一律回报没有广告，广告位就不显示。
 */
public class AdhubManager extends AbstractAdManager {

    private static AdhubManager instance = null;

    private AdhubManager(Context context) {
        this.context = context;
        advertiserType = EnumConst.AdvertiserType.adhub;
    }

    /** 单例，每次换成最新的 context */
    public static AdhubManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdhubManager(context);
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
