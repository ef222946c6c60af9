/*
 * Drawable that shows a loading placeholder, then either an error placeholder or the frames of a
 * GIF fetched through ImageCache, scaled to its bounds and optionally center-cropped or masked
 * with rounded corners. Construction starts the load, and DecodeCallback then either stores the
 * CachedGif, allocates full-size buffers for animated GIFs and calls notifyReady, or sets the
 * failure flag. Playback is a loop: FrameLoader tasks run through CommonExecutor, and FrameTicker
 * runnables are posted to the main handler with each frame's delay. Each FrameLoader composites
 * one frame into frameBitmap by the GIF disposal rules, swaps it into currentFrame and queues an
 * invalidation. Every loop carries the generation it was started with and stops once generation,
 * readiness, visibility or the drawable's callback no longer match.
 */
package com.valnezo.sdk.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.valnezo.executor.CommonExecutor;
import com.valnezo.executor.BackgroundThreads;
import com.valnezo.executor.ResultCallback;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.cache.CachedGif;
import com.valnezo.sdk.cache.ImageCache;
import com.valnezo.sdk.codec.gif.GifDecoder;
import com.valnezo.sdk.codec.gif.GraphicControl.DisposalMethod;
import com.valnezo.sdk.widget.gallery.GifListView.GifLoadListener;
import com.ixdetec.bqmmsdk.ui.TitleBarViews;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Drawable for decoded animations. This loads frames from the cached GIF and
 * blits them to an offscreen buffer. The disposal method of each frame is used
 * to control how the offscreen buffer is updated with sequential frames.
 */
public final class AnimatedBitmapDrawable extends Drawable {
    /**
     * Passed as the last argument of DensityUtil.fitBounds when placing the loading and error
     * drawables, so no new Rect is made per draw.
     */
    private final Rect boundsRect;
    private final String imageKey;
    /**
     * Handed to ImageCache.load together with the key; create always supplies null here.
     */
    private final String imageSource;
    private final Drawable loadingDrawable;
    private final Drawable errorDrawable;
    /**
     * Rectangle (left, top, right, bottom) of the last frame whose disposal is
     * restore-to-background; it is read only while restoreNeeded is true, so the initial -1 is
     * never used for clearing.
     */
    private final int[] frameRect;
    private final Matrix drawMatrix;
    private final Paint framePaint;
    /**
     * Index of the next frame to composite; it wraps to 0 after the last frame and is not reset
     * when playback restarts.
     */
    private int frameIndex;
    /**
     * Accumulating canvas for animated GIFs; it keeps its pixels between frames so each disposal
     * method can leave or clear earlier content.
     */
    Bitmap frameBitmap;
    /**
     * Spare buffer that swapFrame fills and then exchanges with currentFrame.
     */
    Bitmap backBuffer;
    /**
     * The bitmap that draw shows: for a static image the decoded file itself, for an animated one
     * the buffer most recently swapped in.
     */
    Bitmap currentFrame;
    /**
     * Null until DecodeCallback.onSuccess and again after startLoad; the intrinsic size getters
     * fall back to Drawable defaults while it is null.
     */
    CachedGif decoder;
    /**
     * Set only by DecodeCallback.onFailure and cleared by startLoad, so true means the load
     * failed; draw and isFailed read it that way.
     */
    boolean loaded;
    private boolean ready;
    private boolean visible;
    /**
     * Incremented each time a frame loop starts, so loops holding an older value stop at their
     * next check. Starting at Integer.MIN_VALUE gives the first loop MIN_VALUE + 1.
     */
    private int generation;
    /**
     * Fired at most once, on readiness or on failure, and then set to null so the result is never
     * reported twice.
     */
    ResultCallback loadCallback;
    /**
     * True when the previous frame's disposal asked for its area in frameRect to be filled with
     * the background colour before the next frame is drawn.
     */
    private boolean restoreNeeded;

    /**
     * With drawLoading false both placeholders are null, so draw shows nothing while loading and
     * nothing after a failure.
     */
    public AnimatedBitmapDrawable(String imageKey, String imageSource, Resources resources,
                                  boolean drawLoading, GifLoadListener listener) {
        this(
                imageKey,
                imageSource,
                drawLoading ? resources.getDrawable(TitleBarViews.getInstance().loadingRes) : null,
                drawLoading ? resources.getDrawable(TitleBarViews.getInstance().loadFailureRes) : null,
                listener
        );
    }

    /**
     * Every other constructor and create end here, so every instance starts loading as soon as it
     * is built.
     */
    private AnimatedBitmapDrawable(String key, String imageSource, Drawable loadingDrawable, Drawable errorDrawable, GifLoadListener listener) {
        generation = Integer.MIN_VALUE;
        roundRect = new RectF();
        cornerRadius = 0;
        cornerMask = null;
        centerCrop = false;
        frameIndex = 0;
        drawMatrix = new Matrix();
        frameRect = new int[]{-1, 0, 0, 0};
        framePaint = new Paint();
        maskCanvas = null;
        maskPaint = null;
        boundsRect = new Rect();
        cornerPaint = null;
        restoreNeeded = false;
        imageKey = key;
        this.imageSource = imageSource;
        ready = false;
        visible = true;
        this.loadingDrawable = loadingDrawable;
        this.errorDrawable = errorDrawable;
        // Only a non-null listener gets a callback; with none, readiness and failure are simply
        // not reported.
        loadCallback = listener != null ? new DrawableLoadCallback(this, ResultCallback.CallbackOptions.UI, listener) : null;
        // SRC makes the restore-to-background fill in FrameLoader replace pixels, so a transparent
        // background colour really clears the area instead of blending into it.
        framePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // Started last, after every field is set, because the decode callback reads and writes
        // these fields.
        startLoad();
    }

    /**
     * drawLoading picks which placeholder is the custom one: true uses customDrawable while
     * loading and the default failure drawable on error; false uses the default loading drawable
     * and customDrawable on error.
     */
    private AnimatedBitmapDrawable(String imageKey, String imageSource, Resources resources,
                                   boolean drawLoading, Drawable customDrawable, GifLoadListener listener) {
        this(
                imageKey,
                null,
                drawLoading ? customDrawable : resources.getDrawable(TitleBarViews.getInstance().loadingRes),
                drawLoading ? resources.getDrawable(TitleBarViews.getInstance().loadFailureRes) : customDrawable,
                listener
        );
    }

    /**
     * Returns null for a null key. Each of drawLoading and drawError picks the caller's drawable
     * for that state over the TitleBarViews default; with both set the given drawables are used
     * even if null, and with neither set both defaults are used.
     */
    public static AnimatedBitmapDrawable create(String imageKey, Resources resources, boolean drawLoading,
                                                Drawable loadingDrawable, boolean drawError,
                                                Drawable errorDrawable, GifLoadListener listener) {
        if (imageKey != null) {
            if (drawLoading && drawError) {
                return new AnimatedBitmapDrawable(imageKey, null, loadingDrawable, errorDrawable, listener);
            }
            if (drawLoading) {
                return new AnimatedBitmapDrawable(imageKey, null, resources, true, loadingDrawable, listener);
            }
            if (drawError) {
                return new AnimatedBitmapDrawable(imageKey, null, resources, false, errorDrawable, listener);
            }
            return new AnimatedBitmapDrawable(imageKey, null, resources, true, listener);
        } else {
            return null;
        }
    }

    /**
     * Clears the failure flag and decoder so draw falls back to the loading placeholder, then
     * requests the GIF. With a null key nothing is requested; the drawable is marked ready at once
     * and reports success, but has no frame to draw.
     */
    private synchronized void startLoad() {
        loaded = false;
        decoder = null;
        if (imageKey != null) {
            if (ready) {
                // Clearing ready makes any running frame loop stop at its next check until
                // notifyReady sets it again.
                ready = false;
            }
            ImageCache.load(imageKey, imageSource, new DecodeCallback(this, ResultCallback.CallbackOptions.Heavy));
        } else if (!ready) {
            ready = true;
            if (loadCallback != null) {
                loadCallback.callSuccess();
                loadCallback = null;
            }
        }
    }

    /**
     * Called by DecodeCallback once the buffers exist. Success is reported only on the first
     * change to ready. Each call made while visible bumps generation and starts a fresh loop from
     * the current frameIndex, which ends any loop already running.
     */
    final synchronized void notifyReady() {
        if (!this.ready) {
            this.ready = true;
            if (this.loadCallback != null) {
                this.loadCallback.callSuccess();
                this.loadCallback = null;
            }
        }
        if (this.visible) {
            CommonExecutor.runTask(new FrameLoader(this, ++this.generation));
        }
    }

    /**
     * Copies the composited frame into the spare buffer and exchanges the two, so currentFrame
     * holds a finished frame while frameBitmap keeps changing. backBuffer must already exist, and
     * DecodeCallback creates it only for animated GIFs; the argument itself is not modified.
     */
    public final void swapFrame(Bitmap bitmap) {
        Canvas canvas = new Canvas(this.backBuffer);
        // Clearing first matters because drawBitmap blends: transparent pixels of the new frame
        // would otherwise keep pixels from the frame two swaps back.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        Bitmap x = this.currentFrame;
        this.currentFrame = this.backBuffer;
        this.backBuffer = x;
    }

    /**
     * Picks one of three states: failure shows errorDrawable; ready, or having no loading
     * placeholder, shows the frame; otherwise the loading placeholder is shown. Failure is tested
     * first, so it wins even after frames were shown.
     */
    @Override
    public final void draw(Canvas canvas) {
        int bw, bh;
        Rect rect = this.getBounds();
        bw = rect.width();
        bh = rect.height();

        if (this.loaded) {
            if (this.errorDrawable != null) {
                this.errorDrawable.setBounds(DensityUtil.fitBounds(this.errorDrawable.getIntrinsicWidth(), this.errorDrawable.getIntrinsicHeight(), bw, bh, this.boundsRect));
                this.errorDrawable.draw(canvas);
            }
        } else if (this.ready || this.loadingDrawable == null) {
            if (this.ready && this.currentFrame != null) {
                this.drawMatrix.reset();

                // Both modes start from the width-fit scale. Example: bounds 200x100 and a 100x100
                // frame give scale 2 and height 200; center-crop keeps scale 2 and shifts up by
                // 50, cutting off the top and bottom, while fit switches to scale 1 and shifts
                // right by 50.
                float scale = (float) bw / (float) this.currentFrame.getWidth();
                float dh = (float) this.currentFrame.getHeight() * scale;
                if (this.centerCrop) {
                    if (dh > bh) {
                        this.drawMatrix.postScale(scale, scale);
                        this.drawMatrix.postTranslate(0.0F, (bh - dh) / 2.0F);
                    } else {
                        scale = (float) bh / (float) this.currentFrame.getHeight();
                        this.drawMatrix.postScale(scale, scale);
                        this.drawMatrix.postTranslate(((float) bw - scale * (float) this.currentFrame.getWidth()) / 2.0F, 0.0F);
                    }
                } else if (dh <= bh) {
                    this.drawMatrix.postScale(scale, scale);
                    this.drawMatrix.postTranslate(0.0F, (bh - dh) / 2.0F);
                } else {
                    scale = (float) bh / (float) this.currentFrame.getHeight();
                    this.drawMatrix.postScale(scale, scale);
                    this.drawMatrix.postTranslate(((float) bw - scale * (float) this.currentFrame.getWidth()) / 2.0F, 0.0F);
                }

                // Rounded path: the rounded rectangle is drawn into the bounds-sized mask, then
                // the frame is drawn over it through SRC_IN so it only shows where the mask has
                // alpha, and the mask is drawn onto the canvas.
                if (this.cornerRadius > 0
                        && this.cornerMask != null && !this.cornerMask.isRecycled() && this.maskCanvas != null) {
                    this.roundRect.left = 0.0F;
                    this.roundRect.top = 0.0F;
                    this.roundRect.right = bw;
                    this.roundRect.bottom = bh;
                    this.maskCanvas.drawRoundRect(this.roundRect, this.cornerRadius, this.cornerRadius, this.maskPaint);
                    this.maskCanvas.drawBitmap(this.currentFrame, this.drawMatrix, this.cornerPaint);
                    canvas.drawBitmap(this.cornerMask, 0.0F, 0.0F, null);
                } else {
                    canvas.drawBitmap(this.currentFrame, this.drawMatrix, null);
                }
            }
        } else {
            this.loadingDrawable.setBounds(DensityUtil.fitBounds(this.loadingDrawable.getIntrinsicWidth(), this.loadingDrawable.getIntrinsicHeight(), bw, bh, this.boundsRect));
            this.loadingDrawable.draw(canvas);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    /**
     * Translucent because GIF frames may contain transparent pixels and fit mode leaves parts of
     * the bounds uncovered.
     */
    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getIntrinsicWidth() {
        // Until the GIF has loaded this returns Drawable's default of -1, which means no intrinsic
        // size.
        return this.decoder == null ? super.getIntrinsicWidth() : this.decoder.getWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.decoder == null ? super.getIntrinsicHeight() : this.decoder.getHeight();
    }

    /**
     * Only a change from hidden to visible starts a loop, bumping generation; hiding just clears
     * the flag so running loops stop at their next check, and repeated true calls start nothing.
     * This is a separate overload, not Drawable.setVisible(boolean, boolean).
     */
    public final synchronized void setVisible(boolean flag) {
        if (!this.visible && flag) {
            CommonExecutor.runTask(new FrameLoader(this, ++this.generation));
        }
        this.visible = flag;
    }

    public final boolean isReady() {
        return this.ready;
    }

    /**
     * Reports the failure flag, not whether loading finished.
     */
    public final boolean isFailed() {
        return this.loaded;
    }

    /**
     * Radius in pixels for drawRoundRect; 0 or less sends draw down the plain path.
     */
    private int cornerRadius;
    private RectF roundRect;
    private Paint cornerPaint;
    private Paint maskPaint;
    /**
     * Offscreen bitmap the size of the bounds in which rounded frames are composed; maskCanvas
     * draws into it.
     */
    private Bitmap cornerMask;
    private Canvas maskCanvas;
    /**
     * True fills the bounds and crops the overflow; false fits the whole frame inside the bounds.
     */
    private boolean centerCrop;

    /**
     * The paints are created once and kept. A positive radius sizes the mask now if bounds exist;
     * a radius of 0 or less only changes drawing, and the mask bitmap is released by updateMask on
     * the next setBounds.
     */
    public final void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;

        if (this.cornerRadius > 0) {
            if (this.maskPaint == null) {
                this.maskPaint = new Paint();
            }
            if (this.cornerPaint == null) {
                this.cornerPaint = new Paint();
                this.cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            updateMask();
        }
    }

    public final void setCenterCrop(boolean enabled) {
        this.centerCrop = enabled;
    }

    /**
     * Keeps cornerMask matching the bounds: created on first use, recreated when the size changes
     * (for example 100x100 to 120x100), left alone for empty bounds, and recycled once the radius
     * is 0 or less.
     */
    private void updateMask() {
        if (this.cornerRadius > 0) {
            Rect rect = this.getBounds();
            int w = rect.right - rect.left;
            int h = rect.bottom - rect.top;
            if (w > 0 && h > 0) {
                if (this.cornerMask == null) {
                    this.cornerMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    this.maskCanvas = new Canvas(this.cornerMask);
                } else if (this.cornerMask.getWidth() != w || this.cornerMask.getHeight() != h) {
                    // The old bitmap is recycled before replacement, and maskCanvas is rebuilt
                    // because a Canvas stays bound to the bitmap it was created with.
                    this.cornerMask.recycle();
                    this.cornerMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    this.maskCanvas = new Canvas(this.cornerMask);
                }
            }
        } else if (this.cornerMask != null) {
            this.maskCanvas = null;
            this.cornerMask.recycle();
            this.cornerMask = null;
        }

    }

    /**
     * Every bounds change passes through here so the mask follows the new size.
     */
    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.updateMask();
    }

    /**
     * Routed through the int overload so the mask update also runs for Rect bounds.
     */
    @Override
    public final void setBounds(Rect rect) {
        this.setBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Main-thread half of the loop: after a frame's delay it repeats FrameLoader's checks and, if
     * they still hold, hands the next frame to CommonExecutor with the same generation. It reuses
     * the loader's weak reference, so a pending tick does not keep the drawable alive.
     */
    static final class FrameTicker implements Runnable {
        private final WeakReference<AnimatedBitmapDrawable> frameRef;
        private final int expectedGeneration;

        private FrameTicker(WeakReference<AnimatedBitmapDrawable> ref, int generation) {
            this.frameRef = ref;
            this.expectedGeneration = generation;
        }

        @Override
        public final void run() {
            AnimatedBitmapDrawable drawable = this.frameRef.get();
            // With no Drawable.Callback set, invalidations would reach nothing, so the loop ends
            // here; only notifyReady or setVisible start it again.
            if (drawable != null
                    && drawable.ready && drawable.visible
                    && this.expectedGeneration == drawable.generation
                    && drawable.getCallback() != null) {
                CommonExecutor.runTask(new FrameLoader(drawable, this.expectedGeneration));
            }
        }
    }

    /**
     * Loads frames, delegating decoding to the codec. We take a weak reference
     * to avoid leaking the drawable.
     */
    static final class FrameLoader implements Runnable {
        private final WeakReference<AnimatedBitmapDrawable> drawableRef;
        private final int expectedGeneration;

        private FrameLoader(AnimatedBitmapDrawable drawable, int generation) {
            this.drawableRef = new WeakReference<>(drawable);
            this.expectedGeneration = generation;
        }

        /**
         * The ticker inherits this loader's generation, so a tick for a superseded loop is dropped
         * when it fires.
         */
        private void scheduleFrame(int delay) {
            BackgroundThreads.mainHandler.postDelayed(
                    new FrameTicker(this.drawableRef, this.expectedGeneration), delay);
        }

        @Override
        public final void run() {
            AnimatedBitmapDrawable drawable = this.drawableRef.get();
            // Checked before every frame; if any condition fails, this loop ends without
            // rescheduling.
            if (drawable != null
                    && drawable.ready && drawable.visible
                    && this.expectedGeneration == drawable.generation && drawable.getCallback() != null) {
                // Fallback delay in ms for animated frames whose own delay is 0 or less; static
                // images schedule no further frames.
                int delay = 100;

                CachedGif gif = drawable.decoder;
                if (gif != null) {
                    // CachedGif supplies each frame as a file, and its path is the memory-cache
                    // key, so while a frame stays cached later loops skip decoding it.
                    File file = gif.getFrame(drawable.frameIndex);
                    if (file != null && file.exists()) {
                        Bitmap bitmap;
                        String key = file.getAbsolutePath();
                        bitmap = BitmapMemoryCache.getBitmap(key);

                        if (gif.isAnimated()) {
                            delay = gif.getDelay(drawable.frameIndex);
                            if (bitmap == null) {
                                bitmap = GifDecoder.decode(file.getAbsolutePath());
                                if (bitmap != null) {
                                    BitmapMemoryCache.putBitmap(key, bitmap);
                                }
                            }
                            // Decode failed: retry the same frame index after one second without
                            // advancing.
                            if (bitmap == null) {
                                this.scheduleFrame(1000);
                                return;
                            }

                            // Setup the offscreen buffer for drawing.
                            int index = drawable.frameIndex;
                            // Captures the state the previous frame left behind before it is
                            // overwritten below.
                            boolean restore = drawable.restoreNeeded;
                            int[] location = drawable.frameRect;
                            CachedGif current = drawable.decoder;
                            Bitmap target = drawable.frameBitmap;
                            Paint paint = drawable.framePaint;

                            // The first frame covers the entire offscreen buffer; later
                            // frames clear the area the previous frame asked to restore.
                            if (index == 0) {
                                // SRC replaces every pixel, so leftovers from the previous loop
                                // are wiped even when the background colour is transparent.
                                new Canvas(target).drawColor(
                                        current.getBackgroundColor(0), PorterDuff.Mode.SRC);
                            } else if (restore) {
                                Canvas canvas = new Canvas(target);
                                // Uses the background colour of the previous index because the
                                // area being cleared belongs to that frame.
                                paint.setColor(current.getBackgroundColor(index - 1));
                                canvas.drawRect(location[0], location[1],
                                        location[2], location[3], paint);
                            }

                            // Remember if we need to clear this area after
                            // drawing this frame.
                            restore = false;
                            // Example: an offset of (10, 20) and a 30x40 frame record the
                            // rectangle (10, 20, 40, 60) to clear before the next frame.
                            if (current.getDisposal(index)
                                    == DisposalMethod.RESTORE_TO_BACKGROUND_COLOR) {
                                int[] offset = current.getOffset(index);
                                location[0] = offset[0];
                                location[1] = offset[1];
                                location[2] = offset[0] + bitmap.getWidth();
                                location[3] = offset[1] + bitmap.getHeight();
                                restore = true;
                            }
                            drawable.restoreNeeded = restore;

                            int frameIndex = drawable.frameIndex;
                            CachedGif frameSource = drawable.decoder;
                            Bitmap out = drawable.frameBitmap;
                            int[] frameOffset = frameSource.getOffset(frameIndex);
                            // For restore-to-previous the frame is drawn on a copy, so frameBitmap
                            // keeps the content from before this frame for the next one to build
                            // on; other disposals draw into frameBitmap directly.
                            switch (frameSource.getDisposal(frameIndex)) {
                                case RESTORE_TO_PREVIOUS:
                                    out = out.copy(Bitmap.Config.ARGB_8888, true);
                                    break;
                            }

                            Canvas canvas = new Canvas(out);
                            // A null paint blends, so transparent frame pixels let earlier content
                            // show through.
                            canvas.drawBitmap(bitmap, frameOffset[0], frameOffset[1], null);

                            // Swap the buffers so the new frame is drawn.
                            drawable.swapFrame(out);

                            // Wraps after the last frame: with 3 frames the order is 0, 1, 2, 0.
                            int nextFrameIndex = (drawable.frameIndex < drawable.decoder.getFrameCount() - 1)
                                    ? drawable.frameIndex + 1 : 0;
                            drawable.frameIndex = nextFrameIndex;

                            // Checked again because ready, visible or generation may have changed
                            // while this frame was being composited.
                            if (drawable.ready && drawable.visible
                                    && this.expectedGeneration == drawable.generation) {
                                this.scheduleFrame(delay > 0 ? delay : 100);
                            }
                        } else {
                            // Static image: the decoded file becomes currentFrame directly and
                            // nothing more is scheduled unless decoding fails, which triggers a
                            // retry after one second.
                            if (bitmap == null) {
                                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                if (bitmap != null) {
                                    BitmapMemoryCache.putBitmap(key, bitmap);
                                }
                            }

                            if (bitmap != null) {
                                drawable.currentFrame = bitmap;
                            } else {
                                this.scheduleFrame(1000);
                            }
                        }

                        // Queued for every pass that reaches a frame file, even a failed decode,
                        // so redraws go through the throttled invalidator.
                        DrawableInvalidator.enqueueInvalidate(drawable);
                    } else {
                        // The frame file is gone, so the whole GIF is requested again; startLoad
                        // clears decoder and ready, no tick is scheduled, and notifyReady restarts
                        // playback once the reload succeeds.
                        Log.w("DTApi", "Image file lost, reloading...");
                        drawable.startLoad();
                    }
                }
            }
        }
    }

}
