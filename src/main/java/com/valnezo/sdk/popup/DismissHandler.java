package com.valnezo.sdk.popup;

import com.valnezo.sdk.widget.gallery.GifListView;

/**
 * Forwards the list's end-reached event to the popup's listener (which loads the next page); it
 * does not dismiss the window itself.
 */
final class DismissHandler implements GifListView.OnEdgeListener {

    private GifSearchPopup popup;

    DismissHandler(GifSearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onEdgeReached() {
        // The listener is optional, so an edge event with none set does nothing.
        if (popup.listener != null) {
            popup.listener.onDismiss();
        }
    }

}
