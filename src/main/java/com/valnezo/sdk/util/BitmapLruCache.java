/*
 * Bitmap LRU cache keyed by string whose entry sizes are counted in units of 1000 bytes of bitmap
 * memory.
 */
package com.valnezo.sdk.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {
    BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected final void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        // KitKat and later count the allocated size. A 100x100 ARGB_8888 bitmap is 40000 bytes, so
        // it counts as 40; anything under 1000 bytes counts as 0.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? value.getAllocationByteCount() / 1000
                : value.getByteCount() / 1000;
    }
}
