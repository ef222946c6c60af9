/*
 * Bridges ImageCache.load back to the drawable by writing its decoder, buffers and failure state
 * directly.
 */
package com.valnezo.sdk.util;

import android.graphics.Bitmap;

import com.valnezo.executor.ResultCallback;
import com.valnezo.sdk.cache.CachedGif;
import com.valnezo.sdk.cache.ImageCache;

/**
 * Receives the GIF loaded by the image cache, prepares the frame buffers of
 * the drawable and starts playback, or marks the drawable as failed.
 */
final class DecodeCallback extends ImageCache.ImageCallback2 {
    private AnimatedBitmapDrawable owner;

    DecodeCallback(AnimatedBitmapDrawable drawable, ResultCallback.CallbackOptions options) {
        super(options);
        this.owner = drawable;
    }

    @Override
    protected final void onSuccess(CachedGif gif) {
        this.owner.decoder = gif;
        if (this.owner.decoder.isAnimated()) {
            // All three buffers match the GIF's full size; a static GIF gets none, because
            // FrameLoader then shows the decoded file itself.
            this.owner.frameBitmap = Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888);
            this.owner.backBuffer = Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888);
            this.owner.currentFrame = Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // Called only after the buffers exist, because the frame loop it starts draws into them.
        this.owner.notifyReady();
    }

    @Override
    protected final void onFailure(int code, String reason) {
        // Sets the flag that draw and isFailed read; the detailed reason is replaced by a fixed
        // message, the callback is dropped so failure is reported once, and an invalidation is
        // queued so the error placeholder appears.
        this.owner.loaded = true;
        if (this.owner.loadCallback != null) {
            this.owner.loadCallback.callFailure(code, "Failed loading image.");
            this.owner.loadCallback = null;
        }
        DrawableInvalidator.enqueueInvalidate(this.owner);
    }
}
