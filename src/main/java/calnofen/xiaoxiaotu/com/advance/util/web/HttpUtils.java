/*
 * Collects static network helpers: checking a URL string, a lazily built OkHttp 2 client shared by
 * ad reporting, and a repeating new-message poll on the main looper whose on/off switch is the
 * global flag Constant.IS_POLLING.
 */
package calnofen.xiaoxiaotu.com.advance.util.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PollingResponseHandler;

/**
 * 网络相关的小工具：链接判断、广告上报用的 OkHttpClient、新消息轮询
 */
public class HttpUtils {

    /** 轮询新消息的间隔 */
    private static final long POLLING_INTERVAL = 60 * 1000;

    /**
     * Created on first use inside the synchronized getter and reused afterwards.
     */
    private static OkHttpClient adClient;
    /**
     * Bound to the main looper, so every polling tick and its enqueue call run on the UI thread.
     */
    private static final Handler pollingHandler = new Handler(Looper.getMainLooper());

    /** 是 http:// 网址 */
    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http://")
                && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * 广告上报用：不自动跟随跳转，以便读出跳转地址
     */
    public static synchronized OkHttpClient getOkHttpClientInstanceForAd() {
        if (adClient == null) {
            adClient = new OkHttpClient();
            // Ten-second connect and read limits apply to every ad report made through this shared
            // client.
            adClient.setConnectTimeout(10, TimeUnit.SECONDS);
            adClient.setReadTimeout(10, TimeUnit.SECONDS);
            adClient.setFollowRedirects(false);
            adClient.setFollowSslRedirects(false);
        }
        return adClient;
    }

    /**
     * 开始定时拉取新消息，直到 Constant.IS_POLLING 被置为 false；已经在轮询时不重复开始
     */
    public static void polling(final Context context) {
        // The check and set are plain reads and writes, with no locking.
        if (Constant.IS_POLLING) {
            return;
        }
        Constant.IS_POLLING = true;
        // The repeating runnable keeps only the application context, so it does not hold on to the
        // caller's Activity for as long as polling runs.
        final Context appContext = context.getApplicationContext();
        // post rather than postDelayed: the first fetch happens right away and later ones every
        // POLLING_INTERVAL.
        pollingHandler.post(new Runnable() {
            @Override
            public void run() {
                // Setting Constant.IS_POLLING to false stops the loop at the next tick, because
                // the runnable then returns without rescheduling itself.
                if (!Constant.IS_POLLING) {
                    return;
                }
                HttpClient.getInstance().enqueue(CommonBuild.getPollingMessage(),
                        new PollingResponseHandler(appContext));
                pollingHandler.postDelayed(this, POLLING_INTERVAL);
            }
        });
    }
}
