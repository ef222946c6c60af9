/*
 * Converts between dp, sp and pixels using the display metrics of the given context. It also
 * scales values in proportion to screen width against a 375 dp design width.
 */
package calnofen.xiaoxiaotu.com.advance.util.device;

import android.content.Context;

/**
 * dp、sp 与像素的换算
 */
public class DensityUtils {

    /** 设计稿宽度（dp） */
    private static final float DESIGN_WIDTH_DP = 375f;

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds the result: 10 dp at density 2.75 is 27.5, which
        // gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static float px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Unlike the other conversions, this one is not rounded and returns a float.
        return pxValue / fontScale;
    }

    /**
     * 按设计稿（宽 375dp）等比换算成当前屏幕的像素，375 对应整个屏幕宽度
     */
    public static int dpRatio2px(Context context, float dpValue) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px wide screen, 10 dp becomes 10 * 1080 / 375 = 28.8, which rounds to 29.
        return (int) (dpValue * screenWidth / DESIGN_WIDTH_DP + 0.5f);
    }
}
