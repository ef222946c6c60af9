/*
 * Handles clicks on the full-screen button: asks the owner's FullScreenListener to toggle when a
 * player is set, then restarts the owner's three-second hide timer.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.view.View;

final class FullScreenClickListener implements View.OnClickListener {
    private MediaControllerView owner;

    FullScreenClickListener(MediaControllerView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.player != null) {
            owner.fullScreenListener.toggleFullScreen();
        }
        this.owner.showFor(3000);
    }
}
