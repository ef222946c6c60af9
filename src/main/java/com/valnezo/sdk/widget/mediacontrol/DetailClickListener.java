/*
 * Forwards a tap on the details bar to the player's event listener as onDetail, and does nothing
 * when no listener is set.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
    private VideoPlayerLayout player;

    DetailClickListener(VideoPlayerLayout player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        if (player.listener != null) {
            player.listener.onDetail();
        }
    }
}
