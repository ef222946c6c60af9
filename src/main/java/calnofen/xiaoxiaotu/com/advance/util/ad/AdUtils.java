/*
 * Holds helpers around the ad configuration. getAdNodeFromSp reads the ad JSON cached in
 * preferences into an AdNode. reloadAds asks the server for ad info again, at most once per five
 * minutes unless forced. isCover tells whether a view is fully or partly hidden. In reloadAds the
 * response goes to AdResponseHandler, and its super handlers run before the optional callback is
 * told the outcome.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AdBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AdResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class AdUtils {

    public final static String AD_RELOAD_TIME = "ad_reload_time";

    /**
     * Returns null when the context is null, nothing is cached under "ad_json", or the cached text
     * fails to parse as JSON; a parse failure is printed, not thrown.
     */
    public static AdNode getAdNodeFromSp(Context context){
        if (context != null){
            String adJson = SPUtil.getString(context,"ad_json");
            if (!ActivityLib.isEmpty(adJson)){
                try {
                    JSONObject data = new JSONObject(adJson);
                    return new AdNode(data);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void reloadAds(@NotNull Context context,  boolean noLimit){
        reloadAds(context, noLimit, null);
    }
    /**
     * When noLimit is false, the last reload timestamp is read from the "ad_reload_form"
     * preferences. That method does not write the timestamp itself.
     */
    public static void reloadAds(@NotNull Context context,  boolean noLimit, final NetCallbacks.LoadCallback callback){
        boolean reload;
        if (noLimit){
            reload = true;
        } else {
            long lastTime = SpUtils.getFromSP("ad_reload_form", AD_RELOAD_TIME,0L);
            long nowTime = System.currentTimeMillis();
            // Reloads when no timestamp is recorded (0 or less) or when more than 300000 ms have
            // passed. A last reload at t and a call at t + 200000 skips the request and reports
            // false.
            if (lastTime <= 0 ||nowTime - lastTime > 5 * 60 * 1000){
                reload = true;
            } else {
                reload = false;
            }
        }
        if (reload){
            // If a reload is due but the context is null or the device is offline, no request is
            // sent and the callback is not called at all.
            if (context != null && NetUtils.isConnected(context)){
                Log.d("AdRefresh","refresh load");
                HttpClient.getInstance().enqueue(AdBuild.getAdInfos(), new AdResponseHandler(context){
                    @Override
                    public void onSuccess(HttpResponse httpResponse) {
                        super.onSuccess(httpResponse);
                        if (callback != null){
                            callback.report(true);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode resInfo) {
                        super.onFailure(statusCode,resInfo);
                        if (callback != null){
                            callback.report(false);
                        }
                    }
                });
            }
        } else {
            // A throttled call reports false, the same value as a failed request, so the callback
            // cannot tell the two apart.
            if (callback != null) {
                callback.report(false);
            }
        }
    }

    /**
     * 判断View 是否被覆盖
     * return true ：被覆盖  false：没被覆盖
     */
    public static boolean isCover(View view) {
        //view 当前需要判断的view
        Rect currentViewRect = new Rect();
        //判断view是否在DecorView里面的可视区域
        boolean isVisible = view.getLocalVisibleRect(currentViewRect);

        // A view with no visible width or height, such as one scrolled fully off screen, counts as
        // covered.
        if (currentViewRect == null || currentViewRect.width() <= 0 || currentViewRect.height() <= 0) {
            return true;
        } else {
            // Counts a view as partly covered when its visible rectangle is smaller than its
            // measured size in either direction. A view measured 100x100 with only 100x40 visible
            // returns true.
            return isVisible && (currentViewRect.width() < view.getMeasuredWidth()
                    || currentViewRect.height() < view.getMeasuredHeight());
        }
    }
}
