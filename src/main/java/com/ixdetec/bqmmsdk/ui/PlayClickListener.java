/*
 * Click handler that starts the panel's video and hides both the replay panel and the play button,
 * so no overlay stays over the playing video.
 */
package com.ixdetec.bqmmsdk.ui;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
    private VideoPlayerView panel;

    PlayClickListener(VideoPlayerView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.videoView.start();
        panel.replayPanel.setVisibility(View.GONE);
        panel.playButton.setVisibility(View.GONE);
    }
}
