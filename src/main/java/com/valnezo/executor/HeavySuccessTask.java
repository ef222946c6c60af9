/*
 * Runs a callback's onSuccess on a CommonExecutor pool thread, where ResultCallback queues it.
 */
package com.valnezo.executor;

final class HeavySuccessTask implements Runnable {

    private ResultCallback callback;

    HeavySuccessTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onSuccess();
    }
}
