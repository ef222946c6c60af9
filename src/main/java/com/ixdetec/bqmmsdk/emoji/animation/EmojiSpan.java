/*
 * Places an EmojiAnimationDrawable inline in text and animates it, centering its current frame
 * vertically on the line. start sends a PrepareTask to the SDK executor, which decodes off the
 * main thread and then posts an AnimationLoop to the main thread. The loop advances the frame and
 * invalidates the view, then queues a FrameTask on the executor. That task loads the next image
 * and posts the loop again after the frame's delay. stop sets the loop's cancelled flag, and the
 * tasks check it and hold the span only weakly, so the cycle ends once the span is stopped or
 * collected.
 */
package com.ixdetec.bqmmsdk.emoji.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.ixdetec.bqmmsdk.ui2.InvalidateListener;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.lang.ref.WeakReference;

public class EmojiSpan extends DynamicDrawableSpan {

    private Drawable drawable;
    private InvalidateListener invalidator;
    private AnimationLoop loopTask;

    /**
     * drawable must be an EmojiAnimationDrawable: getDrawable and the tasks cast it and would
     * throw ClassCastException otherwise.
     */
    public EmojiSpan(Drawable drawable, InvalidateListener listener) {
        this.drawable = drawable;
        this.invalidator = listener;
    }

    public Drawable getDrawable() {
        return ((EmojiAnimationDrawable) drawable).getCurrentDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        // getCurrentDrawable always puts the bounds at 0,0, so right is the width and bottom the
        // height.
        Rect d = getDrawable().getBounds();

        if (fm != null) {
            FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;

            int drawHeight = d.bottom - d.top;

            // Centers the image on a line a quarter of the font height above the baseline. An
            // image of 40 px with a font of 20 px gives ascent -25 and descent 15, a 40 px span.
            fm.ascent = -(drawHeight / 2 + fontHeight / 4);
            fm.descent = drawHeight / 2 - fontHeight / 4;

            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }

        return d.right;
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();

        // Centers the image in the line box; top 0, bottom 60 and a 40 px image translate by 10.
        int transY = top + (bottom - top - d.getBounds().bottom) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    /**
     * Synchronized so two calls can't both create a loop; a new loop is made only when none exists
     * or the old one was stopped.
     */
    public synchronized void start() {
        if (this.loopTask == null || loopTask.cancelled) {
            // Advancing and repainting run on the main thread; only preparation and frame loading
            // go to the executor.
            Handler uiHandler = new Handler(Looper.getMainLooper());
            this.loopTask = new AnimationLoop(this, uiHandler);
            BqmmManager.getInstance().getExecutor().execute(new PrepareTask(this, uiHandler, loopTask));
        }
    }

    public final void stop() {
        if (loopTask != null) {
            // Takes effect when the loop or a task next runs; nothing already posted is removed
            // from the handler.
            loopTask.cancelled = true;
        }
    }

    public final InvalidateListener getInvalidator() {
        return this.invalidator;
    }

    public static final class ViewInvalidator implements InvalidateListener {

        private WeakReference<View> viewRef = null;

        public ViewInvalidator(View target) {
            viewRef = new WeakReference<View>(target);
        }

        @Override
        public final void invalidate() {
            // postInvalidate may be called from any thread; a collected view is skipped.
            View v = viewRef.get();
            if (v != null) {
                v.postInvalidate();
            }
        }

    }

    static final class PrepareTask implements Runnable {

        private final WeakReference<EmojiSpan> ownerRef;
        private final Handler handler;
        private final AnimationLoop loop;

        public PrepareTask(EmojiSpan e, Handler h, AnimationLoop l) {
            ownerRef = new WeakReference<EmojiSpan>(e);
            handler = h;
            loop = l;
        }

        public final void run() {
            EmojiSpan span = ownerRef.get();
            // Checks the span's current loop, so stopping before the executor reaches this skips
            // preparation.
            if (span == null || (span.loopTask != null && span.loopTask.cancelled)) {
                return;
            }
            EmojiAnimationDrawable d = (EmojiAnimationDrawable) span.drawable;
            d.prepare();
            // The first frame waits its own delay; a delay of 0 posts the loop at once.
            handler.postDelayed(loop, d.getFrameDuration());
        }

    }

    static final class FrameTask implements Runnable {

        private final WeakReference<EmojiSpan> ownerRef;
        private final Handler handler;
        private final Runnable task;

        public FrameTask(EmojiSpan e, Handler h, Runnable r) {
            ownerRef = new WeakReference<EmojiSpan>(e);
            handler = h;
            task = r;
        }

        public final void run() {
            EmojiSpan span = ownerRef.get();
            if (span == null || (span.loopTask != null && span.loopTask.cancelled)) {
                return;
            }
            EmojiAnimationDrawable d = (EmojiAnimationDrawable) span.drawable;
            d.loadCurrentFrame();
            // lastFrameTime was set by advanceFrame just before this task was queued, so timeSpan
            // covers queuing and decoding.
            long timeSpan = System.currentTimeMillis() - d.lastFrameTime;
            // If time remains, the loop waits the full delay, not the remainder. With a delay of
            // 120, elapsed 30 waits 120, while elapsed 150 runs the loop at once.
            if ((long) d.getFrameDuration() - timeSpan > 0L) {
                handler.postDelayed(task, d.getFrameDuration());
            } else {
                handler.post(task);
            }
        }

    }

    static final class AnimationLoop implements Runnable {

        private final WeakReference<EmojiSpan> ownerRef;
        /**
         * Set by stop and read by the loop and by both tasks before they act.
         */
        Boolean cancelled;
        private final Handler handler;

        public AnimationLoop(EmojiSpan e, Handler h) {
            ownerRef = new WeakReference<EmojiSpan>(e);
            handler = h;
            cancelled = false;
        }

        public final void run() {
            if (cancelled) {
                return;
            }
            EmojiSpan span = ownerRef.get();
            if (span == null) {
                return;
            }
            ((EmojiAnimationDrawable) span.drawable).advanceFrame();
            span.getInvalidator().invalidate();
            // FrameTask posts this same loop again, which closes the cycle.
            BqmmManager.getInstance().getExecutor().execute(new FrameTask(span, handler, this));
        }

    }

}
