package calnofen.xiaoxiaotu.com.advance.util.device;

import android.content.Context;

public class PixelUtil {
	public static int dpToPx(Context context, int dp) {
        return Math.round(dp * getDensity(context));
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / getDensity(context));
    }

    /**
     * Derived from the logical density, not the physical dpi; a 320 dpi density bucket gives
     * 320 / 160 = 2.0, so 10 dp maps to 20 px.
     */
    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
