/*
 * Configurable single-image loader: callers set the shape mode, corner radius, placeholder and
 * optional override size, then call loadImage, which builds Glide options from that state and
 * passes them to displayImage. The ImageView is held weakly, and loads stop quietly once it is
 * collected or its Activity is destroyed. Every load skips the memory cache and keeps all variants
 * on disk. setMode forces the radius to 0 except in round mode, where a radius of 0 becomes 5.
 */
package calnofen.xiaoxiaotu.com.advance.util.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.GlideCircleTransformation;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.GlideRoundTransform;
import calnofen.xiaoxiaotu.com.advance.util.web.WebUtils;

public class GlideLoader {

    public static final int PLACE_HOLDER = R.drawable.photo_example2;

    private int radius;
    private int mode;
    private WeakReference<ImageView> imageViewRef;
    private int placeHolder = PLACE_HOLDER;
    //加载大图时，缩略尺寸
    private int overrideWidth;
    /**
     * Applied only when both width and height are positive; the single-argument constructor leaves
     * them at 0.
     */
    private int overrideHeight;

    public GlideLoader(ImageView imageView) {
        this.radius = 0;
        this.mode = IMAGE_MODE_NORMAL;
        this.imageViewRef = new WeakReference<>(imageView);
    }

    /**
     * The given reference may be null, in which case every load returns early.
     */
    public  GlideLoader(WeakReference<ImageView> imageViewRef, int overrideWidth, int overrideHeight){
        this.radius = 0;
        this.mode = IMAGE_MODE_NORMAL;
        this.imageViewRef = imageViewRef;
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
    }

    public GlideLoader setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public static final int IMAGE_MODE_NORMAL = 0;//原尺寸
    public static final int IMAGE_MODE_CIRCLE = 1;//圆形
    public static final int IMAGE_MODE_ROUND = 2;//圆角

    /**
     * An unknown mode is stored as given but gets radius 0 and no transform in loadImage, as in
     * normal mode.
     */
    public GlideLoader setMode(int mode) {
        this.mode = mode;

        switch (mode){
            case IMAGE_MODE_NORMAL:
                radius = 0;
                break;
            case IMAGE_MODE_CIRCLE:
                radius = 0;
                break;
            case IMAGE_MODE_ROUND:
                // For example, setMode(IMAGE_MODE_ROUND) on a fresh loader gives radius 5, while
                // after setRadius(12) it keeps 12.
                if (radius == 0) {
                    radius = 5;
                }
                break;
            default:
                radius = 0;
                break;
        }

        return this;
    }

    public GlideLoader setDefaultPlaceHolder(@DrawableRes int placeHolder) {
        this.placeHolder = placeHolder;
        return this;
    }

    private ImageView getImageView() {
        return imageViewRef != null ? imageViewRef.get() : null;
    }

    private Context getContext() {
        return getImageView() != null ? getImageView().getContext() : null;
    }

    private void displayImage(String url, RequestOptions options) {
        Context context = getContext();
        if (context == null || getImageView() == null) {
            return;
        }
        if ((context instanceof FragmentActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((FragmentActivity) context).isDestroyed()) {
            return;
        }
        if ((context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            // Shows the PLACE_HOLDER constant, not the value from setDefaultPlaceHolder, and
            // starts no Glide request.
            getImageView().setImageResource(PLACE_HOLDER);
        } else if (url != null && url.endsWith(".gif")) {
            Glide.with(context)
                    .asGif()
                    .load(url)
                    .apply(options)
                    .into(getImageView());
        } else {
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .apply(options)
                    .into(getImageView());
        }
    }

    public void loadImage(String url) {
        if (getContext() == null) {
            return;
        }
        // The url is rewritten before displayImage runs its empty check and its .gif check on it.
        url = WebUtils.checkToReplaceHttps(url);
        // The placeholder also serves as the error image; the memory cache is skipped while every
        // variant is cached on disk.
        RequestOptions options = new RequestOptions().placeholder(placeHolder).error(placeHolder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        if (overrideWidth > 0 && overrideHeight > 0){
            options = options.override(overrideWidth, overrideHeight);
        }

        switch (mode) {
            case IMAGE_MODE_NORMAL:
                break;
            case IMAGE_MODE_CIRCLE:
                options = options.transform(new GlideCircleTransformation());
                break;
            case IMAGE_MODE_ROUND:
                // If the radius is 0, round mode adds no transform and the image shows with square
                // corners.
                if (radius > 0) {
                    options = options.transform(new GlideRoundTransform(getContext(), radius));
                }
                break;
        }

        displayImage(url, options);
    }



}
