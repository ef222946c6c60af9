/*
 * Fills the touch-coordinate macros of a click report URL with the recorded press and release
 * positions of a touch.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.corpize;

import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;

/**
 * Corpize 广告的数据
 */
public class CorpizeAdNode {

    /** 点击上报地址里的触点宏换成实际坐标 */
    public static String replaceClickReportUrl(String url, AdStdTouch adStdTouch) {
        // An empty or null url, or a null touch, returns url unchanged. Otherwise each macro is
        // replaced by its number as text; for example, an upY of 300 turns "__UP_Y__" into "300".
        if (!TextUtils.isEmpty(url) && adStdTouch != null) {
            url = url.replace("__DOWN_X__", adStdTouch.getDownX() + "")
                    .replace("__DOWN_Y__", adStdTouch.getDownY() + "")
                    .replace("__UP_X__", adStdTouch.getUpX() + "")
                    .replace("__UP_Y__", adStdTouch.getUpY() + "");
        }
        return url;
    }
}
