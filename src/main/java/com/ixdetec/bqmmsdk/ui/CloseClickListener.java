/*
 * Click handler that, when the panel has a listener, reports a seek to the video's full duration,
 * that is, to its end.
 */
package com.ixdetec.bqmmsdk.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private VideoPlayerView panel;

    CloseClickListener(VideoPlayerView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.listener != null) {
            panel.listener.onSeek(panel.videoView.getDuration());
        }
    }
}
