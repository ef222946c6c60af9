/*
 * Static helpers that read the screen size class, the pixel dimensions, and the manufacturer or
 * model from a Context and Build.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 是否平板（屏幕尺寸为 large 及以上）
     */
    public static boolean isTablet(Context context) {
        // The size constants rise from small to xlarge, so after masking, a single >= check
        // accepts large and xlarge.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        // Read from the current display metrics, so width and height swap when the orientation
        // changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 是否中兴手机
     */
    public static boolean isZte() {
        // The manufacturer check ignores case, and the model is uppercased before the prefix test,
        // so a model such as "zte a1" also matches.
        return "ZTE".equalsIgnoreCase(Build.MANUFACTURER)
                || (Build.MODEL != null && Build.MODEL.toUpperCase().startsWith("ZTE"));
    }
}
