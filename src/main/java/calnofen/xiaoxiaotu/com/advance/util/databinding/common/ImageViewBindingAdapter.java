/*
 * Data binding adapters that fill an ImageView from a resource id, a URL or a Drawable, mostly by
 * delegating to a loader obtained through GlideImageLoader.create on every binding. The
 * networkImage attribute has two adapters, and data binding chooses between them by the static
 * type of the bound expression. A String goes to the first adapter, and anything else goes to the
 * Object version.
 */
package calnofen.xiaoxiaotu.com.advance.util.databinding.common;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideLoader;

/**
 * ImageView 的图片绑定
 */
public class ImageViewBindingAdapter {

    /** 资源图片，0 时清空 */
    @BindingAdapter("localImage")
    public static void loadLocalImage(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    @BindingAdapter("networkImage")
    public static void loadNetworkImage(ImageView imageView, String url) {
        GlideImageLoader.create(imageView).loadImage(url);
    }

    /** 资源 id（Integer）或网络地址 */
    @BindingAdapter("networkImage")
    public static void loadNetworkImage(ImageView imageView, Object source) {
        // An Integer is taken as a resource id; null is passed on as a null URL, and any other
        // object is passed as its toString().
        if (source instanceof Integer) {
            GlideImageLoader.create(imageView).loadLocalImage((Integer) source);
        } else {
            GlideImageLoader.create(imageView).loadImage(source == null ? null : source.toString());
        }
    }

    /** 大图按 View 的尺寸缩小加载 */
    @BindingAdapter("networkImageAdjustOOM")
    public static void loadNetworkImageAdjustOOM(ImageView imageView, String url) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Layout params sizes are passed as they are, so MATCH_PARENT or WRAP_CONTENT arrive as
        // negative values; with no params both sizes are 0.
        int width = params == null ? 0 : params.width;
        int height = params == null ? 0 : params.height;
        // The view is handed to GlideLoader wrapped in a WeakReference.
        new GlideLoader(new WeakReference<>(imageView), width, height).loadImage(url);
    }

    @BindingAdapter("networkImageNoPlaceHolder")
    public static void loadNetworkImageNoPlaceHolder(ImageView imageView, String url) {
        GlideImageLoader.create(imageView).loadImageNoPlaceholder(url);
    }

    @BindingAdapter("networkCirclePortrait")
    public static void loadNetworkCirclePortrait(ImageView imageView, String url) {
        GlideImageLoader.create(imageView).loadCirclePortrait(url);
    }

    @BindingAdapter("imageDrawable")
    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
