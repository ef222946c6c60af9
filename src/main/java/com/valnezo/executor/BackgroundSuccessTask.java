/*
 * Runs a callback's onSuccess when ResultCallback posts it to the background handler thread.
 */
package com.valnezo.executor;

final class BackgroundSuccessTask implements Runnable {

    private ResultCallback callback;

    BackgroundSuccessTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onSuccess();
    }
}
