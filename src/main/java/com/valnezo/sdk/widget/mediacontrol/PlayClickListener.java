/*
 * Restarts playback when the centered play button is tapped, then hides both the play button and
 * the replay panel so that neither overlay covers the video.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    private VideoPlayerLayout player;

    PlayClickListener(VideoPlayerLayout player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        player.videoView.start();
        player.replayPanel.setVisibility(View.GONE);
        player.playButton.setVisibility(View.GONE);
    }

}
