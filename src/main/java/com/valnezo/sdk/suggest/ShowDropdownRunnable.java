/*
 * Shows the search results for a typed query on the main thread once TextChangeCallback has stored
 * them.
 */
package com.valnezo.sdk.suggest;

import android.view.View;
import android.widget.EditText;

final class ShowDropdownRunnable implements Runnable {
    private TextChangeCallback callback;

    ShowDropdownRunnable(TextChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // popupShown is cleared and lastQuery is set so that InputTextWatcher skips the same text
        // and onDismiss pages through search results for this query.
        callback.watcher.controller.popupShown = false;
        callback.watcher.controller.lastQuery = callback.query;
        callback.watcher.controller.lastSeq = callback.watcher.controller.requestSeq;
        EditText edit = callback.watcher.controller.inputRef.get();
        View view = callback.watcher.controller.viewRef.get();
        if (edit == null || view == null)
            return;
        // A y offset of minus the anchor height and the popup height places the popup directly
        // above the anchor view instead of below it.
        callback.watcher.controller.popup.showAsDropDown(view, 0, -view.getHeight() - callback.watcher.controller.popupHeight);
        callback.watcher.controller.popup.showSearchResults(callback.query, callback.watcher.controller.results, 1);
    }
}
