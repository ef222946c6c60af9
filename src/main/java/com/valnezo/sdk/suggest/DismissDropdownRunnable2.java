/*
 * Dismisses the popup on the main thread when a text search request fails.
 */
package com.valnezo.sdk.suggest;

final class DismissDropdownRunnable2 implements Runnable {
    private TextChangeCallback callback;

    DismissDropdownRunnable2(TextChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.watcher.controller.popup.dismiss();
    }
}
