/*
 * Builds HttpRequest objects for ad calls, each with error hints turned off. getAdInfos builds a
 * request from the URL alone, while the other three send a body. The two pink calls and the XunFei
 * call go through HttpClient.getRequestAd instead of getRequest, and only the XunFei call changes
 * the cache policy from NORMAL.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.ad.xunfei.XunFeiManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

public class AdBuild {

    /**
     * ad的封面图
     */
    public static HttpRequest getAdInfos() {
        String url = ApiUtil.BANNER_URL + ApiUtil.getGetAppInfo();
        // The timestamp is saved when the request object is built, not when it is sent or
        // answered.
        SpUtils.saveToSP("ad_reload_form", "ad_reload_time", System.currentTimeMillis());
        Request request = HttpClient.getRequest(url);
        return new HttpRequest.Builder()
                .request(request)
                .hint_error(false)
                .build();
    }

    /**
     * 获得粉红数据的广告
     */
    public static HttpRequest getPinkAd(String uid, String skinId) {
        String url = ApiUtil.PINK_URL;
        RequestBody body = ApiUtil.getPnikInfos(skinId);
        Request request = HttpClient.getRequest(url, body);
        return new HttpRequest.Builder()
                .request(request)
                .hint_error(false)
                .build();
    }

    /**
     * 粉红广告点击上报
     */
    public static HttpRequest getPinkClickUpAd(String url, String skinId) {

        // Reuses the body builder that getPinkAd uses, but sends it to the URL the caller passes
        // in rather than ApiUtil.PINK_URL.
        RequestBody body = ApiUtil.getPnikInfos(skinId);
        Request request = HttpClient.getRequestAd(url, body);

        return new HttpRequest.Builder()
                .request(request)
                .hint_error(false)
                .build();
    }


    /**
     * 科大讯飞广告
     */
    public static HttpRequest getXunFeiAd(String adId, String replyUrl) {
        String url = ApiUtil.XUNFEI_URL;
        RequestBody body = XunFeiManager.getXunFeiInfos(adId, replyUrl);
        Request request = HttpClient.getRequestAd(url, body);
        // ONLY_NET is the one cache setting in this class that differs from the NORMAL default.
        return new HttpRequest.Builder()
                .request(request)
                .cache(HttpRequest.ONLY_NET)
                .hint_error(false)
                .build();
    }


}
