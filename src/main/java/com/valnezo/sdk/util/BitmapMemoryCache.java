package com.valnezo.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache for decoded frames, keyed by the frame file path. This should
 * be cheap-ish to access so we don't have to reload from disk every time an
 * animation loops.
 */
public final class BitmapMemoryCache {
    /**
     * Shared by every drawable in the process; entries are keyed by absolute frame file path, so
     * the same frame decoded for two views is stored once.
     */
    private static LruCache<String, Bitmap> memoryCache;

    static {
        // Sizes are counted in units of 1000 bytes, so this is an eighth of the maximum heap.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() * 0.000125);

        memoryCache = new BitmapLruCache(cacheSize);
    }

    /**
     * Evicts least recently used frames once the summed sizes exceed the budget computed above.
     */
    public static void putBitmap(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    public static Bitmap getBitmap(String key) {
        return memoryCache.get(key);
    }
}
