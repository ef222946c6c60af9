/*
 * Data-binding adapters for home layouts. Two image attributes hand the URL to a GlideLoader made
 * for that ImageView. recyclerViewMarginBottom converts a dp value to pixels and applies it as the
 * view's bottom margin.
 */
package calnofen.xiaoxiaotu.com.advance.util.databinding;

import android.databinding.BindingAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideLoader;

public class HomeBindingAdapter {

    /**
     * 网络加载布局中单张图片
     */
    @BindingAdapter("HomeSingleImageUrl")
    public static void loadNetworkSingleImage(ImageView image, String url) {
        // A new loader is built for each bind, so no loader state is shared between views.
        new GlideLoader(image).loadImage(url);
    }

    /**
     * 网络加载布局中三分图片
     */
    @BindingAdapter("HomeTripleImageUrl")
    public static void loadNetworkTripleImage(ImageView image, String url) {
        new GlideLoader(image).loadImage(url);
    }

    /**
     * recyclerview number 设置margin bottom
     */
    @BindingAdapter("recyclerViewMarginBottom")
    public static void setMarginTop(View view, float marginBottom) {
        int dip2px = DisplayUtils.dip2px(view.getContext(), marginBottom);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only margin-capable layout params are changed, and setMargins also resets the left, top
        // and right margins to 0.
        if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(0,0,0, dip2px);
        }
    }
}
