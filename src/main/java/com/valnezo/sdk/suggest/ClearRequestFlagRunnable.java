/*
 * Clears the loading flag on the main thread when a search page request yields no new results.
 */
package com.valnezo.sdk.suggest;

final class ClearRequestFlagRunnable implements Runnable {
    private SuggestResultCallback callback;

    ClearRequestFlagRunnable(SuggestResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.controller.loading.set(false);
    }
}
