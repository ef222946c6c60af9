/*
 * Clears the loading flag on the main thread after a search page request fails, so a new page can
 * be requested.
 */
package com.valnezo.sdk.suggest;

final class ClearRequestFlagRunnable2 implements Runnable {
    private SuggestResultCallback callback;

    ClearRequestFlagRunnable2(SuggestResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.controller.loading.set(false);
    }
}
