/*
 * Shows one GIF in a RelativeLayout, with a small preview overlay at the image's top-right corner
 * and a rounded title/subtitle label below it. A tap is handled by ImageClickHandler, which reads
 * this view's package-private fields. loadGif replaces the main drawable and resizes the image.
 * Preview data arrives through a request-id handshake: nextRequestId clears the old preview and
 * returns a new id, and applyPreviewIfCurrent shows the GifInfo only if no newer id was issued
 * meanwhile. Drawables are hidden when replaced or detached and shown again on attach.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.cache.ViewUtils;
import com.valnezo.sdk.util.AnimatedBitmapDrawable;
import com.valnezo.sdk.util.ViewIdGenerator;
import com.valnezo.sdk.colors.ColorScheme;
import com.valnezo.sdk.ui.state.ImageState;
import com.valnezo.sdk.widget.gallery.GifListView;
import com.ixdetec.baseframe.model.GifInfo;
import com.ixdetec.bqmmsdk.cache.DefaultColorScheme;

import java.util.concurrent.atomic.AtomicInteger;

public class DTImageView extends RelativeLayout implements ImageState {

    /**
     * Generated once for the class and shared by all instances; the layout rules below locate the
     * image child by imageViewId.
     */
    private final static int imageViewId = ViewIdGenerator.generateId();
    private final static int progressViewId = ViewIdGenerator.generateId();
    private final static int titleViewId = ViewIdGenerator.generateId();

    private static ColorScheme colorScheme = new DefaultColorScheme();

    ImageSizeView gifView;
    View previewView;

    String sessionId;
    String gifId;
    String gifUrl;
    GifInfo gifInfo;
    AnimatedBitmapDrawable gifDrawable;
    AnimatedBitmapDrawable previewDrawable;
    private StatusLabelView labelView;
    /**
     * Starts at Integer.MIN_VALUE, so the first id handed out is MIN_VALUE + 1; only the most
     * recently issued id is accepted by applyPreviewIfCurrent.
     */
    private AtomicInteger requestCounter
            = new AtomicInteger(Integer.MIN_VALUE);
    /**
     * Initial pixel size for the image's layout params until loadGif supplies one.
     */
    private int width = 240;
    private int height = 240;
    private boolean pendingLoad = false;
    private boolean pendingPreview = false;

    /**
     * The scheme is read only in the constructor, so it affects views created after this call;
     * existing labels keep their colors.
     */
    public static void setDefaultColorScheme(ColorScheme colorScheme) {
        DTImageView.colorScheme = colorScheme;
    }

    public DTImageView(Context context) {
        this(context, null);
    }

    public DTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // gif 图片
        gifView = new ImageSizeView(context);
        gifView.setId(imageViewId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        gifView.setLayoutParams(layoutParams);
        addView(gifView);

        // gif 预览
        previewView = new View(context);
        previewView.setId(progressViewId);
        int spinnerSize = DensityUtil.dpToPx(context, 25);
        layoutParams = new RelativeLayout.LayoutParams(spinnerSize, spinnerSize);
        layoutParams.addRule(ALIGN_RIGHT, imageViewId);
        layoutParams.addRule(ALIGN_TOP, imageViewId);
        previewView.setLayoutParams(layoutParams);
        addView(previewView);

        labelView = new StatusLabelView(context);
        labelView.setId(titleViewId);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(BELOW, imageViewId);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.topMargin = DensityUtil.dpToPx(context, 6);
        labelView.setLayoutParams(layoutParams);
        labelView.setVisibility(INVISIBLE);
        addView(labelView);

        labelView.applyColorScheme(colorScheme);

        // 点击处理
        setClickable(true);
        setOnClickListener(new ImageClickHandler(this, context));
    }

    /**
     * The preview is cleared first so an old GifInfo does not show during the new load. If ids n
     * and n+1 are issued, a late reply carrying n is dropped.
     */
    public final int nextRequestId() {
        setPreview(null);
        return requestCounter.incrementAndGet();
    }

    public final void loadGif(String sessionId, String url, String gifId, int width, int height,
                              GifListView.GifLoadListener loadListener) {
        // The session id is stored even when the load below is skipped, so a later click sends the
        // latest session.
        this.sessionId = sessionId;

        // 内容与之前的相同，不做加载
        if (TextUtils.equals(url, gifUrl) && getState() != State.FAILED) {
            return;
        }

        // The outgoing drawable is set invisible, as on detach, before the new one replaces it.
        if (gifDrawable != null) gifDrawable.setVisible(false);

        gifUrl = url;
        this.gifId = gifId;

        this.width = width;
        this.height = height;

        gifDrawable = AnimatedBitmapDrawable.create(
                url, getResources(),
                false, null, false, null,
                loadListener
        );

        // 显示 gif
        gifView.setBackgroundDrawable(gifDrawable);
        // The caller's width and height become the image's layout size in pixels.
        gifView.getLayoutParams().width = width;
        gifView.getLayoutParams().height = height;

        invalidate();
    }

    public final void applyPreviewIfCurrent(int requestId, GifInfo info) {
        // A reply for an older request id is ignored, because nextRequestId has moved the counter
        // past it.
        if (requestCounter.get() != requestId) return;
        setPreview(info);
    }

    private void setPreview(GifInfo gifInfo) {
        if (previewDrawable != null) previewDrawable.setVisible(false);
        this.gifInfo = gifInfo;
        if (gifInfo != null) {
            previewDrawable = new AnimatedBitmapDrawable(
                    gifInfo.getPreviewUrl(),
                    null, getResources(),
                    false, null
            );

            previewView.setBackgroundDrawable(previewDrawable);

            String title = gifInfo.getTitle();
            String subtitle = gifInfo.getSubtitle();
            // The label shows when either the title or the subtitle is non-empty.
            labelView.setVisibility(
                    TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle)
                            ? INVISIBLE : VISIBLE
            );
            labelView.setTitle(title);
            labelView.setSubtitle(subtitle);
        } else {
            ViewUtils.setBackground(previewView, null);
            labelView.setVisibility(INVISIBLE);
            labelView.setTitle((String) null);
            labelView.setSubtitle((String) null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gifDrawable != null) gifDrawable.setVisible(true);
        if (previewDrawable != null) previewDrawable.setVisible(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gifDrawable != null) gifDrawable.setVisible(false);
        if (previewDrawable != null) previewDrawable.setVisible(false);
    }

    /**
     * Failure is checked before readiness, so a drawable reporting both counts as FAILED; with no
     * drawable yet the state is NONE.
     */
    public final int getState() {
        if (gifDrawable != null) {
            if (gifDrawable.isFailed()) {
                return State.FAILED;
            }
            if (gifDrawable.isReady()) {
                return State.READY;
            }
        }
        return State.NONE;
    }

}
