package com.ixdetec.bqmmsdk.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool the emoji image downloads run on; init creates it once, before the first submit.
 */
final class ImageTaskManager {
    private static ExecutorService pool;

    static synchronized void init() {
        if (pool == null) {
            // At most three downloads run at once; the rest wait in the queue.
            pool = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * Throws NullPointerException if init has not run yet.
     */
    static void submit(Runnable task) {
        pool.execute(task);
    }
}
