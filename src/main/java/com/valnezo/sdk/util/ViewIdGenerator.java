package com.valnezo.sdk.util;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewIdGenerator {
    private final static AtomicInteger nextId = new AtomicInteger(1);

    public static int generateId() {
        // API 17 added View.generateViewId; below that, the compare-and-set loop gives each id to
        // one caller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                final int result = nextId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                // Zero is not a valid view id.
                if (newValue > 0x00FFFFFF) newValue = 0x00000001; // Roll over to 1, not 0.
                if (nextId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

}
