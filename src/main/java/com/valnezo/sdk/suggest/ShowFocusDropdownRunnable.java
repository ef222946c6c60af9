/*
 * Shows the trending list on the main thread if the request that FocusCallback answered is still
 * wanted.
 */
package com.valnezo.sdk.suggest;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

final class ShowFocusDropdownRunnable implements Runnable {
    private FocusCallback callback;

    ShowFocusDropdownRunnable(FocusCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // showPending is cleared by typing or by a failed request, so a late reply is ignored.
        if (callback.controller.showPending) {
            EditText input = callback.controller.inputRef.get();
            View view = callback.controller.viewRef.get();
            if (input == null || view == null) {
                callback.keyboard.unregister();
            } else {
                // The input's context is cast to Activity. If that activity is finishing, the
                // keyboard listener is unregistered instead of showing the list.
                Activity activity = (Activity) input.getContext();
                if (activity != null && !activity.isFinishing()) {
                    callback.controller.showPending = false;
                    callback.controller.lastSeq = callback.controller.requestSeq;
                    callback.popup.showAsDropDown(view, 0, -view.getHeight() - callback.controller.popupHeight);
                    callback.popup.showTrending(callback.controller.results, 1);
                    // popupShown marks trending mode for paging. The empty lastQuery keeps
                    // InputTextWatcher from blocking the next trending show when the text is
                    // cleared.
                    callback.controller.popupShown = true;
                    callback.controller.lastQuery = "";
                } else {
                    callback.keyboard.unregister();
                }
            }
        }
    }
}
