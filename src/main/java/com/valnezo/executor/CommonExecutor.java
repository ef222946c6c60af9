/*
 * Runs submitted runnables on one shared pool whose threads come from PriorityThreadFactory.
 */
package com.valnezo.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CommonExecutor extends ThreadPoolExecutor {
    //** Static Fields **********************************************************

    private static final CommonExecutor instance = new CommonExecutor();

    //** Constructors **********************************************************

    private CommonExecutor() {
        // The maximum size is processors minus 2 when there are more than 2 processors, else 1.
        // With 8 processors, 8 - 1 = 7 > 1, which gives 6; with 2, 2 - 1 = 1, which gives 1.
        super(1, Runtime.getRuntime().availableProcessors() - 1 > 1 ?
                Runtime.getRuntime().availableProcessors() - 2 : 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory());
    }

    //** Methods ***************************************************************

    public static void runTask(Runnable runnable) {
        instance.execute(runnable);
    }
}
