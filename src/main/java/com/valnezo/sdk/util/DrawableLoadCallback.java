/*
 * Result callback that AnimatedBitmapDrawable creates with UI options when a load listener is
 * given; it holds that drawable and listener, and the drawable fires it once, on success or on
 * failure, then drops it.
 */
package com.valnezo.sdk.util;

import com.valnezo.executor.ResultCallback;
import com.valnezo.sdk.widget.gallery.GifListView.GifLoadListener;

/**
 * Callback for when the drawables are ready.
 */


// GIF image 有几个状态：loading，loadFailure，playing

final class DrawableLoadCallback extends ResultCallback {
    private AnimatedBitmapDrawable owner;
    private GifLoadListener callback;

    DrawableLoadCallback(AnimatedBitmapDrawable drawable, CallbackOptions options, GifLoadListener listener) {
        super(options);
        this.owner = drawable;
        this.callback = listener;
    }

    @Override
    protected final void onSuccess() {
    }

    @Override
    protected final void onFailure(int code, String message) {
    }
}
