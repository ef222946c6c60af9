/*
 * Dismisses the popup on the main thread when a text search returns no results.
 */
package com.valnezo.sdk.suggest;

final class DismissDropdownRunnable implements Runnable {
    private TextChangeCallback callback;

    DismissDropdownRunnable(TextChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.watcher.controller.popup.dismiss();
    }
}
