/*
 * Play/pause button handler that toggles playback on the controller and restarts its 3000 ms
 * auto-hide timer.
 */
package com.ixdetec.bqmmsdk.video.controller;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    private VideoControlView controller;

    PlayPauseClickListener(VideoControlView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.togglePlayback();
        controller.show(3000);
    }
}
