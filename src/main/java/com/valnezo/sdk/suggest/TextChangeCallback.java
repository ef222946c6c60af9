/*
 * Receives the first page of search results for text typed into the input, and decides whether to
 * show or dismiss the popup. Each instance remembers the text it was created for and ignores its
 * reply if pendingText has changed since. Only the newest typing can therefore show results.
 */
package com.valnezo.sdk.suggest;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valnezo.executor.BackgroundThreads;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.callback.GifListCallback;
import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

final class TextChangeCallback implements GifListCallback {
    final InputTextWatcher watcher;
    final String query;
    private final String expected;

    TextChangeCallback(InputTextWatcher watcher, String query) {
        this.watcher = watcher;
        this.query = query;
        expected = query;
    }

    @Override
    public final void onGifsLoaded(ArrayList<GifResult> results) {
        if (!TextUtils.equals(expected, watcher.controller.pendingText)) {
        } else if (results != null && results.size() > 0) {
            watcher.controller.results = results;
            EditText edit = watcher.controller.inputRef.get();
            View view = watcher.controller.viewRef.get();
            // If the input or anchor has been collected, the reply is dropped without touching the
            // popup.
            if (edit == null || view == null)
                return;
            watcher.controller.popup.setWidth(DensityUtil.getScreenWidth(edit.getContext()));
            view.getLocationOnScreen(watcher.controller.location);
            BackgroundThreads.mainHandler.post(new ShowDropdownRunnable(this));
        } else {
            // Null or empty results, like a failed request, dismiss the popup rather than leaving
            // older results visible.
            BackgroundThreads.mainHandler.post(new DismissDropdownRunnable(this));
        }
    }

    @Override
    public final void onFailed() {
        BackgroundThreads.mainHandler.post(new DismissDropdownRunnable2(this));
    }
}
