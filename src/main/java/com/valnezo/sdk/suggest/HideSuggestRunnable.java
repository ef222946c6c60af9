/*
 * Dismisses the popup of the most recently created controller on the main thread after a trending
 * request fails.
 */
package com.valnezo.sdk.suggest;

final class HideSuggestRunnable implements Runnable {
    private FocusCallback callback;

    HideSuggestRunnable(FocusCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        SuggestController.dismissPopup();
    }
}
