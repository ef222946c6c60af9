/*
 * Data binding adapters that set visibility, selected state, background resource and padding on
 * any View, converting padding from dp to pixels through DensityUtils.
 */
package calnofen.xiaoxiaotu.com.advance.util.databinding.common;

import android.databinding.BindingAdapter;
import android.view.View;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/**
 * 通用的 View 属性绑定
 */
public class CommonBindingAdapter {

    @BindingAdapter("android:visibility")
    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    @BindingAdapter("selected")
    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /** 背景图资源，0 时去掉背景 */
    @BindingAdapter("backgroundRes")
    public static void setBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    /** 四边相同的内边距（dp） */
    @BindingAdapter("compatPadding")
    public static void setPadding(View view, float paddingDp) {
        // 8 dp at density 2 becomes 16 px, and that value is used on all four sides.
        int padding = DensityUtils.dp2px(view.getContext(), paddingDp);
        view.setPadding(padding, padding, padding, padding);
    }

    /** 内边距 {左, 上, 右, 下}（dp） */
    @BindingAdapter("compatPaddingArray")
    public static void setPaddingArray(View view, float[] paddingDp) {
        // Null or fewer than four values leaves the existing padding unchanged; values after the
        // fourth are ignored.
        if (paddingDp == null || paddingDp.length < 4) {
            return;
        }
        // Each side is converted and rounded separately.
        view.setPadding(DensityUtils.dp2px(view.getContext(), paddingDp[0]),
                DensityUtils.dp2px(view.getContext(), paddingDp[1]),
                DensityUtils.dp2px(view.getContext(), paddingDp[2]),
                DensityUtils.dp2px(view.getContext(), paddingDp[3]));
    }
}
