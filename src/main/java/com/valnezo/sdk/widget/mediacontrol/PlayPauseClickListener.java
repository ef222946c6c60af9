/*
 * Handles clicks on the play/pause button: toggles playback through the owner, then keeps the
 * panel visible for another three seconds.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    private MediaControllerView owner;

    PlayPauseClickListener(MediaControllerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.doPauseResume();
        this.owner.showFor(3000);
    }
}
