/*
 * Creates pool threads whose runnable is wrapped in PriorityRunnable, so each thread starts at
 * background priority.
 */
package com.valnezo.executor;

import java.util.concurrent.ThreadFactory;

final class PriorityThreadFactory implements ThreadFactory {

    //** Methods ***************************************************************

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(new PriorityRunnable(this, r));
    }
}
