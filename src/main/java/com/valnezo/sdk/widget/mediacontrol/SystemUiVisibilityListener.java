/*
 * Set only while fullscreen: when the system status bar comes back, it queues message 0 on the
 * player's hide handler 1.5 seconds later, which re-enters fullscreen if still active.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    private VideoPlayerLayout player;

    SystemUiVisibilityListener(VideoPlayerLayout player) {
        this.player = player;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            player.hideHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }
}
