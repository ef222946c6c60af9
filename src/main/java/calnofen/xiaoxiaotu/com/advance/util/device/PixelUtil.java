package calnofen.xiaoxiaotu.com.advance.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

public class PixelUtil {
	public static int dpToPx(Context context, int dp) {
        return Math.round(dp * getDensity(context));
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / getDensity(context));
    }

    /**
     * Derived from the horizontal physical dpi, not the logical density; a 320 xdpi screen gives
     * 320 / 160 = 2.0, so 10 dp maps to 20 px.
     */
    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
    }
}
