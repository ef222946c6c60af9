/*
 * On a close button tap with a listener set, hides the keyboard first and then calls the
 * listener's onOpen; with no listener set the tap does nothing.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.view.View;

import com.valnezo.sdk.callback.GifPanelListener;

final class CloseClickListener implements View.OnClickListener {
    private SearchLayout owner;

    CloseClickListener(final SearchLayout object) {
        owner = object;
    }

    @Override
    public final void onClick(final View v) {
        final GifPanelListener lis = owner.listener;
        if (lis != null) {
            owner.hideKeyboard();
            lis.onOpen();
        }
    }
}
