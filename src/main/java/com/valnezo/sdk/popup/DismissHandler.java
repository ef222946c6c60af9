package com.valnezo.sdk.popup;

import com.valnezo.sdk.widget.gallery.GifListView;

/**
 * Forwards the list's close event to the popup's listener; it does not dismiss the window itself.
 */
final class DismissHandler implements GifListView.CloseListener {

    private GifSearchPopup popup;

    DismissHandler(GifSearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClose() {
        // The listener is optional, so a close with none set does nothing.
        if (popup.listener != null) {
            popup.listener.onDismiss();
        }
    }

}
