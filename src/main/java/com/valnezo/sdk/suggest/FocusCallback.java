/*
 * Receives the trending list requested when the keyboard opens over an empty input, and hands it
 * to the main thread for display. Here it only stores the results and sizes the popup.
 * ShowFocusDropdownRunnable later decides whether the show is still wanted by checking
 * showPending.
 */
package com.valnezo.sdk.suggest;

import android.view.View;
import android.widget.EditText;

import com.valnezo.executor.BackgroundThreads;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.callback.GifListCallback;
import com.valnezo.sdk.util.KeyboardAwareListener;
import com.valnezo.sdk.popup.GifSearchPopup;
import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

final class FocusCallback implements GifListCallback {
    final SuggestController controller;
    final KeyboardAwareListener keyboard;
    final GifSearchPopup popup;

    FocusCallback(SuggestController controller, KeyboardAwareListener sender, GifSearchPopup p) {
        this.controller = controller;
        keyboard = sender;
        popup = p;
    }

    @Override
    public final void onGifsLoaded(ArrayList<GifResult> results) {
        // Null or empty results leave everything unchanged, including showPending.
        if (results != null && results.size() > 0) {
            EditText input = controller.inputRef.get();
            View view = controller.viewRef.get();
            if (input == null || view == null) {
                // When the input or anchor view has been collected, the keyboard listener is
                // unregistered instead of showing anything.
                keyboard.unregister();
            } else {
                popup.setWidth(DensityUtil.getScreenWidth(input.getContext()));
                controller.results = results;
                BackgroundThreads.mainHandler.post(new ShowFocusDropdownRunnable(this));
            }
        }
    }

    @Override
    public final void onFailed() {
        // Clearing showPending cancels any show still queued for this trending request.
        controller.showPending = false;
        BackgroundThreads.mainHandler.post(new HideSuggestRunnable(this));
    }
}
