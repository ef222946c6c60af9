/*
 * When playback completes, notifies the optional controls callback through onComplete, then hides
 * the play button and shows the replay panel.
 */
package com.ixdetec.bqmmsdk.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.valnezo.sdk.widget.mediacontrol.VideoPlayerLayout;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private VideoPlayerView panel;
    private VideoPlayerLayout.ControlsListener callback;

    VideoCompletionListener(VideoPlayerView panel, VideoPlayerLayout.ControlsListener callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (callback != null) {
            callback.onComplete();
        }
        // The visible replay panel is what VideoTouchListener checks to tell a restart after
        // completion apart from a plain resume.
        panel.playButton.setVisibility(View.GONE);
        panel.replayPanel.setVisibility(View.VISIBLE);
    }
}
