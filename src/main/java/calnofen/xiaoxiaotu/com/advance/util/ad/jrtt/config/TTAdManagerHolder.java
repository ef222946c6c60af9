/*
 * Starts the TTAdSdk once per process and exposes its TTAdManager. init must run before get,
 * because get throws until the static flag that init sets is true.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;

public class TTAdManagerHolder {

    /**
     * 是否已经初始化过sdk
     */
    private static boolean initialized = false;

    /**
     * 返回TTAdManager
     */
    public static TTAdManager get() {
        // Throws instead of handing out a manager from an SDK that was never started.
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        initSdk(context);
    }

    private static void initSdk(Context context) {
        // Repeat init calls do nothing. The flag is set only after TTAdSdk.init returns, so if
        // that call throws, the next init tries again.
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        String appName = AppUtils.getAppName(context);
        // Falls back to the app_name string resource when AppUtils returns null or an empty name.
        if (TextUtils.isEmpty(appName)) {
            appName = context.getString(R.string.app_name);
        }
        return new TTAdConfig
                .Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 1)
                .supportMultiProcess(false)//是否支持多进程
                .build();
    }
}
