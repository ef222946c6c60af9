package com.valnezo.sdk.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class that handles scheduling to invalidate drawables. This throttles the
 * number by which drawables are being invalidated to avoid causing stalls when
 * too many frame updates are happening per cycle.
 * <p/>
 * When {@linkplain #enqueueInvalidate(Drawable)} is called, a maximum number
 * of drawable invalidations will be consumed per pass, to give the UI thread a
 * chance to catch up to these requests.
 */
public final class DrawableInvalidator {
    /**
     * Weak references let drawables be collected while queued; a drawable added twice is
     * invalidated twice.
     */
    static ConcurrentLinkedQueue<WeakReference<Drawable>> pendingRefs
            = new ConcurrentLinkedQueue<>();
    static AtomicBoolean scheduled = new AtomicBoolean(false);

    // Works off queued invalidations on the main thread.
    private static Handler handler = new InvalidateHandler(Looper.getMainLooper());

    public static void enqueueInvalidate(Drawable drawable) {
        pendingRefs.add(new WeakReference<>(drawable));
        // Only the caller that flips the flag posts a message, so bursts of updates share one
        // pass.
        if (scheduled.compareAndSet(false, true)) {
            handler.sendEmptyMessage(0);
        }
    }
}
