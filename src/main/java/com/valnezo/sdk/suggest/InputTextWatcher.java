/*
 * Starts a first-page search whenever the input text changes to a new non-empty query, and
 * dismisses the popup when the text becomes empty.
 */
package com.valnezo.sdk.suggest;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valnezo.sdk.ValnezoSdk;

final class InputTextWatcher implements TextWatcher {
    final SuggestController controller;

    InputTextWatcher(SuggestController controller) {
        this.controller = controller;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        String q = s.toString();
        // Clearing text that held a typed query stops the trending list from reappearing on the
        // next keyboard open, until the keyboard closes.
        if (TextUtils.isEmpty(q)) {
            if (!TextUtils.isEmpty(controller.lastQuery)) {
                controller.allowFocusShow = false;
            }
            SuggestController.dismissPopup();
        } else if (!controller.popupShown && TextUtils.equals(q, controller.lastQuery)) {
        } else {
            // Text equal to the query already shown as search results is skipped. Any other text
            // resets paging to page 1 and cancels a pending trending show, and pendingText lets
            // TextChangeCallback drop replies for older text.
            controller.allowFocusShow = true;
            controller.showPending = false;
            controller.pendingText = q;

            controller.lastSeq = 0;
            controller.requestSeq = 1;
            controller.hasMore = true;
            ValnezoSdk.requestGifs(q, controller.requestSeq, controller.pageSize, false, new TextChangeCallback(this, q));
        }
    }
}
