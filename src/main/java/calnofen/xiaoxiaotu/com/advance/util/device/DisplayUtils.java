/*
 * Passes dip values through to DensityUtils.dp2px, so both round the same way.
 */
package calnofen.xiaoxiaotu.com.advance.util.device;

import android.content.Context;

/**
 * 显示尺寸换算
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dipValue) {
        return DensityUtils.dp2px(context, dipValue);
    }
}
