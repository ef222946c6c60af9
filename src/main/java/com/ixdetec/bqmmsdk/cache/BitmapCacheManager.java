package com.ixdetec.bqmmsdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory cache of decoded emoji images, bounded to an eighth of the heap.
 */
public final class BitmapCacheManager {
    private static final BitmapCacheManager instance = new BitmapCacheManager();

    private final LruCache<String, BitmapDrawable> cache;

    private BitmapCacheManager() {
        // Budget in kilobytes, matching sizeOf: a 256 MB heap gives 262144 KB / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                // Sizes are in KB, the unit of the budget. At least 1, so a null or tiny bitmap
                // still counts against the budget.
                return bitmap == null ? 1 : Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    public static BitmapCacheManager getInstance() {
        return instance;
    }

    public BitmapDrawable getDrawable(String key) {
        return cache.get(key);
    }

    public void putDrawable(String key, BitmapDrawable drawable) {
        cache.put(key, drawable);
    }

    /**
     * Decodes the file scaled down by a power of two so it is not much larger than the requested
     * size; null when the file cannot be decoded.
     */
    public static Bitmap decodeBitmapFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while the next halving still meets both requested sides, which should be
        // positive: 1000x800 asked at 200x200 stops at 4 (250x200), since 8 gives 125x100.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
