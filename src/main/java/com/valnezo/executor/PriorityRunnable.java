/*
 * Wraps a pool thread's runnable so the thread lowers itself to background priority before running
 * it, and prints exceptions from it rather than propagating them.
 */
package com.valnezo.executor;

import android.os.Process;

final class PriorityRunnable implements Runnable {
    //** Fields ****************************************************************

    private PriorityThreadFactory factory;
    private Runnable task;

    //** Constructors **********************************************************

    PriorityRunnable(PriorityThreadFactory threadFactory, Runnable runnable) {
        factory = threadFactory;
        task = runnable;
    }

    //** Methods ***************************************************************

    @Override
    public final void run() {
        // A failure to set the priority is ignored, so the wrapped task still runs.
        try {
            // Run the worker thread at background priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Throwable ignored) {
        }

        // Only Exception is caught; an Error still ends the thread.
        try {
            task.run();
        } catch (Exception e) {
            // Failed to execute the task.
            e.printStackTrace();
        }
    }
}
