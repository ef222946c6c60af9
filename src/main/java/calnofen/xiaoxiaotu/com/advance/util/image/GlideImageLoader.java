package calnofen.xiaoxiaotu.com.advance.util.image;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.GlideCircleTransformation;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.GlideRoundTransform;

public class GlideImageLoader {

    /**
     * Colour resource id, passed where drawable placeholder ids are expected.
     */
    public static final int COLOR_PLACE_HOLDER = R.color.placeholder_color;
    public static final int PLACE_HOLDER = R.drawable.photo_example2;

    private WeakReference<ImageView> imageViewRef;
    /**
     * Set at the start of every requestBuilder call, so getImageUrl reports the last string source
     * even when that load was then skipped.
     */
    private Object source;//URL 或 resId 或 uri

    public static GlideImageLoader create(ImageView imageView) {
        return new GlideImageLoader(imageView);
    }

    private GlideImageLoader(ImageView imageView) {
        this.imageViewRef = new WeakReference<>(imageView);
    }

    public ImageView getImageView() {
        return imageViewRef != null ? imageViewRef.get() : null;
    }

    public Context getContext() {
        return getImageView() != null ? getImageView().getContext() : null;
    }

    public String getImageUrl() {
        // Null when nothing has loaded yet or the last source was a Uri or Integer; resource-id
        // loads go through a Uri, so they also report null.
        return source != null && source instanceof String ? (String) source : null;
    }

    public Uri resId2Uri(int resId) {
        return getContext() == null ? null : Uri.parse(ANDROID_RESOURCE_PREFIX + getContext().getPackageName() + SLASH + resId);
    }

    public void load(int resId, RequestOptions options) {
        // A missing context yields a null Uri, which the Uri overload then drops.
        load(resId2Uri(resId), options);
    }

    public void load(Uri uri, RequestOptions options) {
        if (uri == null || getContext() == null) {
            return;
        }
        requestBuilder(uri, options);
    }

    public void load(String urlStr, RequestOptions options) {
        // Only null is rejected here; an empty string reaches requestBuilder and ends in the
        // placeholder branch.
        if ((urlStr == null) || getContext() == null) {
            return;
        }

        requestBuilder(urlStr, options);
    }

    /**
     * Public and accepts any source type. The destroyed-context checks come before Glide.with,
     * which rejects destroyed Activities.
     */
    public void requestBuilder(Object source, RequestOptions options) {
        this.source = source;
        Context context = getContext();
        //android 4.2
        if (context == null || ((context instanceof FragmentActivity) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1 && ((FragmentActivity) context).isDestroyed())) {
            return;
        }
        // Every FragmentActivity is an Activity, so this repeats the check above and also covers
        // plain Activities.
        if (context instanceof Activity && Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
            return;
        }

        // Matches the suffix only, so a URL such as a.gif?w=1 takes the normal branch.
        if (source != null && source instanceof String && ((String) source).endsWith(".gif")) {
            Glide.with(context)
                    .asGif()
                    .load(source)
                    .apply(options)
                    .into(getImageView());
            Log.d("Glide", "gif加载：" + source);
        } else if ((source == null) || ((source instanceof String) ? TextUtils.isEmpty((String)source) : (source instanceof Integer) && ((int)source <= 0))) {
            //判断空或resId <= 0
            if (getImageView() != null) {
                // An Integer of 0 or less counts as empty here, while a positive Integer goes to
                // Glide. The options' placeholder id is used; for options without one, such as
                // noneDiskCache, it is 0 and the view is left without an image.
                getImageView().setImageResource(options.getPlaceholderId());
            }
        } else {
            Glide.with(context)
                    .load(source)
                    .apply(options)
                    .into(getImageView());
            Log.d("Glide", "image加载：" + source);
        }
    }

    public RequestOptions requestOptions(int placeholder) {
        // Uses the same id for the placeholder and the error image.
        return requestOptions(placeholder, placeholder);
    }

    public RequestOptions requestOptions(int placeholder, int error) {
        return new RequestOptions()
                .placeholder(placeholder)
                .error(error);
    }

    public RequestOptions noneDiskCache() {
        // Turns off both the disk and the memory cache and sets no placeholder or error image.
        return RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true);
    }

    public RequestOptions circleRequestOptions(int placeholder) {
        return circleRequestOptions(placeholder, placeholder);
    }

    public RequestOptions circleRequestOptions(int placeholder, int error) {
        // Adds the circle transform on top of the same placeholder and error settings.
        return requestOptions(placeholder, error).transform(new GlideCircleTransformation());
    }

    public void loadImage(String url) {
        load(url, requestOptions(PLACE_HOLDER));
    }

    public void loadImageNoPlaceholder(String url) {
        // With placeholder 0, nothing shows while loading or on error, and an empty url clears the
        // view.
        load(url, requestOptions(0));
    }

    public void loadImageForColorPlaceholder(String url) {
        load(url, requestOptions(COLOR_PLACE_HOLDER));
    }

    public void loadNoCacheImage(String url) {
        load(url, noneDiskCache());
    }

    public void loadImage(String url, @DrawableRes int defaultResId) {
        load(url, requestOptions(defaultResId));
    }

    private static final String ANDROID_RESOURCE_PREFIX = "android.resource://";
    private static final String FILE_PREFIX = "file://";
    private static final String SLASH = "/";
    private static final String HTTP_PREFIX = "http";

    public void loadLocalImage(@DrawableRes int resId) {
        loadLocalImage(resId, PLACE_HOLDER);
    }

    public void loadLocalImageNoPlaceholder(@DrawableRes int resId) {
        loadLocalImage(resId, 0);
    }

    public void loadLocalImageForColorPlaceholder(@DrawableRes int resId) {
        loadLocalImage(resId, COLOR_PLACE_HOLDER);
    }

    public void loadLocalImage(@DrawableRes int resId, @DrawableRes int defaultResId) {
        // Goes through resId2Uri, so the Integer branch of requestBuilder is never reached from
        // here; resId 0 becomes a Uri ending in /0.
        load(resId, requestOptions(defaultResId));
    }

    public void loadLocalImage(String localPath) {
        load(FILE_PREFIX + localPath, requestOptions(PLACE_HOLDER));
    }

    public void loadLocalImage(String localPath, @DrawableRes int defaultResId) {
        load(FILE_PREFIX + localPath, requestOptions(defaultResId));
    }

    public void loadCircleImage(String url) {
        load(url, circleRequestOptions(COLOR_PLACE_HOLDER));
    }

    public void loadCirclePortrait(String url) {
        loadCirclePortrait(url, R.drawable.sns_round_portrait);
    }

    public void loadCirclePortrait(String url, @DrawableRes int defaultResId) {
        load(url, circleRequestOptions(defaultResId));
    }

    public void loadCircleChat(String url) {
        load(url, circleRequestOptions(R.drawable.sns_chat_potrait));
    }

    public void loadCircleGroup(String url) {
        load(url, circleRequestOptions(R.drawable.sns_all_group_cat_portrait));
    }

    public void loadLocalCircleImage(@DrawableRes int resId, @DrawableRes int defaultResId) {
        load(resId, circleRequestOptions(defaultResId));
    }

    public void loadLocalCircleImage(String localPath, @DrawableRes int defaultResId) {
        load(FILE_PREFIX + localPath, circleRequestOptions(defaultResId));
    }

    public void loadRoundImage(String url){
        load(url, roundRequestOptions(PLACE_HOLDER));
    }
        /**
         * Uses GlideRoundTransform's context-only constructor instead of an explicit radius.
         */
        public void loadRoundImageColorPlaceholder(String url){
            load(url, roundRequestOptions(COLOR_PLACE_HOLDER));
        }

    public void loadRoundImageNoPlaceholder(String url){
        load(url, roundRequestOptions(0));
    }

    public void loadRoundImageColorPlaceholder(String url, int radius){
        load(url, roundRequestOptions(COLOR_PLACE_HOLDER, COLOR_PLACE_HOLDER, radius));
    }

    public void loadRoundImageColorPlaceholder(@DrawableRes int resUrl, int radius){
        load(resUrl, roundRequestOptions(COLOR_PLACE_HOLDER, COLOR_PLACE_HOLDER, radius));
    }

    public void loadRoundImage(String url, int radius){
        load(url, roundRequestOptions(PLACE_HOLDER, PLACE_HOLDER, radius));
    }

    public RequestOptions roundRequestOptions(int placeholder) {
        return roundRequestOptions(placeholder, placeholder);
    }

    public RequestOptions roundRequestOptions(int placeholder, int error) {
        // Reads getContext at call time; if the view is gone the transform gets null, but load
        // then returns before the options are used.
        return requestOptions(placeholder, error).transform(new GlideRoundTransform(getContext()));
    }

    public RequestOptions roundRequestOptions(int placeholder, int error, int radius) {
        return requestOptions(placeholder, error).transform(new GlideRoundTransform(getContext(), radius));
    }

}
