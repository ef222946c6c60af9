package com.valnezo.executor;

/**
 * Posted to the main handler, so onSuccess runs on the UI thread.
 */
final class UiSuccessTask implements Runnable {

    private ResultCallback callback;

    UiSuccessTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onSuccess();
    }
}
