/*
 * Main-looper handler that drains the DrawableInvalidator queue in batches, invalidating at most
 * 50 live drawables per message.
 */
package com.valnezo.sdk.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class InvalidateHandler extends Handler {
    InvalidateHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        int count = 0;
        // Only live drawables count toward the 50; cleared references are dropped without
        // counting.
        while (count < 50) {
            WeakReference<Drawable> ref = DrawableInvalidator.pendingRefs.poll();
            if (ref == null) {
                break;
            }

            Drawable drawable = ref.get();
            if (drawable != null) {
                drawable.invalidateSelf();
                count++;
            }
        }

        // Re-schedule if more work left.
        boolean rescheduled = DrawableInvalidator.pendingRefs.size() > 0;
        // scheduled stays true while work remains, so enqueueInvalidate does not send a second
        // message; the next batch runs 30 ms later.
        DrawableInvalidator.scheduled.set(rescheduled);
        if (rescheduled) {
            sendEmptyMessageDelayed(0, 30);
        }
    }
}
