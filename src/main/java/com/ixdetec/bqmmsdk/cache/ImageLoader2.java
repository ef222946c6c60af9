/*
 * Loads images for LoadCallbacks. A BitmapCacheManager hit answers at once; otherwise ImageManager
 * resolves the file and ImageLoadCallback schedules a LoadTask on an eight-thread pool to decode
 * it. Tasks report through messages to the shared INSTANCE on the main looper, so every callback
 * delivered by handleMessage runs on the main thread. pendingCallbacks holds the callbacks still
 * waiting on each file path.
 */
package com.ixdetec.bqmmsdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.image.ImageManager;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader2 extends Handler {

    static final ImageLoader2 INSTANCE = new ImageLoader2();
    static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(8);
    /**
     * Written from ImageLoadCallback and read in handleMessage, and every shown access is
     * synchronized on the map itself.
     */
    static final Map<String, List<LoadCallback>> pendingCallbacks = new HashMap<>();

    public interface LoadCallback {
        public void onLoadSucceeded(Drawable bitmap);

        public void onLoadFailed();
    }

    public static ImageRequest with(ImageView imageView) {
        return new ImageRequest(imageView);
    }

    public ImageLoader2() {
        super(Looper.getMainLooper());
    }

    /**
     * On a cache hit the callback runs synchronously on the caller's thread; otherwise
     * ImageManager is called with a fixed priority of 10.
     */
    public static void loadImage(String key, String url, int priority, LoadCallback bqmmCallback) {
        BitmapDrawable cachedDrawable = BitmapCacheManager.getInstance().getDrawable(key);
        if (cachedDrawable != null) {
            bqmmCallback.onLoadSucceeded(cachedDrawable);
        } else {
            ImageManager.loadImage(key, url, 10, new ImageLoadCallback(bqmmCallback, key));
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Decode succeeded: every callback waiting on that path gets the drawable, and the
            // entry is dropped so a later load starts fresh.
            case 200: {
                LoadTask task = (LoadTask) message.obj;
                synchronized (pendingCallbacks) {
                    List<LoadCallback> callbacks = pendingCallbacks.get(task.path);
                    for (LoadCallback callback : callbacks) {
                        callback.onLoadSucceeded(task.drawable);
                    }
                    pendingCallbacks.remove(task.path);
                }
            }
                break;
            case 201: {
                LoadTask task = (LoadTask) message.obj;
                // Decode failed. retryCount starts at -1 and run raises it first, so the task is
                // rerun after failures at counts 0, 1 and 2 and gives up when the run at count 3
                // fails. That makes four decode attempts, after which every waiting callback gets
                // onLoadFailed.
                if (task.retryCount < 3) {
                    THREAD_POOL.execute(task);
                } else {
                    synchronized (pendingCallbacks) {
                        List<LoadCallback> callbacks = pendingCallbacks.get(task.path);
                        for (LoadCallback callback : callbacks) {
                            callback.onLoadFailed();
                        }
                        pendingCallbacks.remove(task.path);
                    }
                }
            }
                break;
            // ImageManager failed for one caller, who is told directly without touching
            // pendingCallbacks.
            case 202: {
                LoadCallback callback = (LoadCallback) message.obj;
                callback.onLoadFailed();
            }
                break;
            default:
                break;
        }
    }

    public final static class LoadTask implements Runnable {
        private String path;
        private String cacheKey;
        private int retryCount = -1;
        private BitmapDrawable drawable;

        public LoadTask(String path, String cacheKey) {
            this.path = path;
            this.cacheKey = cacheKey;
        }

        @Override
        public final void run() {
            retryCount++;

            Message message = new Message();
            message.obj = this;

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                drawable = new BitmapDrawable(BqmmManager.getInstance().getContext().getResources(), bitmap);
                // Caching under both the file path and the caller's key lets a later loadImage
                // with the same key hit the cache.
                BitmapCacheManager.getInstance().putDrawable(path, drawable);
                if (cacheKey != null) {
                    BitmapCacheManager.getInstance().putDrawable(cacheKey, drawable);
                }

                message.what = 200;
                INSTANCE.sendMessage(message);
            } else {
                // delay retry
                message.what = 201;
                // Retries wait a random 50 to 149 ms.
                INSTANCE.sendMessageDelayed(message, new Random().nextInt(100) + 50);
            }
        }
    }
}
