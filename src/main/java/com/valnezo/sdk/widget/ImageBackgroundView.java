/*
 * Draws one remote image as its own background through an AnimatedBitmapDrawable, with optional
 * placeholder and error drawables, rounded corners and center crop. It reports whether that image
 * has loaded or failed. It measures itself at the size given to setImage rather than from its
 * parent's constraints. It shows or hides the drawable as the view is attached or detached.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valnezo.sdk.util.AnimatedBitmapDrawable;
import com.valnezo.sdk.ui.state.ImageState;
import com.valnezo.sdk.widget.gallery.GifListView;

/**
 * 带有 placeholder 和 error 图片的 View
 */
public final class ImageBackgroundView extends View implements ImageState {

    /**
     * Placeholder and error settings are read only when setImage creates a drawable, so they must
     * be set first; the flags turn true even if a null drawable is passed.
     */
    private boolean hasPlaceholder = false;
    private boolean hasError = false;

    private Drawable placeholderDrawable;
    private Drawable errorDrawable;
    private AnimatedBitmapDrawable gifDrawable;

    private String imageUrl;

    /**
     * Both start at 0, so until setImage runs the view measures as 0 by 0; super.onMeasure is used
     * only if a negative size was passed.
     */
    private int measuredWidth;
    private int measuredHeight;

    private ImageBackgroundView(Context context, AttributeSet attrs) {
        super(context, null);
    }

    public ImageBackgroundView(Context context) {
        this(context, null);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gifDrawable != null) {
            gifDrawable.setVisible(true);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (gifDrawable != null) {
            gifDrawable.setVisible(false);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measuredWidth >= 0 && measuredHeight >= 0) {
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final void setImage(String src, int width, int height, int radius, boolean crop,
                               GifListView.GifLoadListener listener) {
        // 如果内容与之前的相同，不取消加载
        if (TextUtils.equals(imageUrl, src) && getState() != State.FAILED) {
            return;
        }

        if (gifDrawable != null) gifDrawable.setVisible(false);

        imageUrl = src;

        gifDrawable = AnimatedBitmapDrawable.create(
                src, getResources(),
                hasPlaceholder, placeholderDrawable,
                hasError, errorDrawable, listener);
        gifDrawable.setCornerRadius(radius);
        gifDrawable.setCenterCrop(crop);

        // From here on, onMeasure reports these sizes whatever the parent's measure specs are.
        measuredWidth = width;
        measuredHeight = height;

        setBackgroundDrawable(gifDrawable);
    }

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

    public final void setPlaceholder(Drawable drawable) {
        this.hasPlaceholder = true;
        this.placeholderDrawable = drawable;
    }

    public final void setErrorDrawable(Drawable drawable) {
        this.hasError = true;
        this.errorDrawable = drawable;
    }

}
