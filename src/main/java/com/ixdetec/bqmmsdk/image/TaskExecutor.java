/*
 * Shares a fixed pool of four worker threads for running background Runnables.
 */
package com.ixdetec.bqmmsdk.image;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {

    private static TaskExecutor instance;
    private static ExecutorService executor;

    public static synchronized TaskExecutor getInstance() {

        if (instance == null) {

            instance = new TaskExecutor();
            executor = Executors.newFixedThreadPool(4);
        }
        return instance;
    }

    /**
     * The pool is created in getInstance, so getInstance must be called before execute; until then
     * executor is null and this throws NullPointerException.
     */
    public static void execute(Runnable task) {

        executor.execute(task);
    }
}
