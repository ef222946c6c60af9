/*
 * When playback reaches the end, notifies the controls callback, hides the play button and shows
 * the replay panel. Because that panel is then visible, a later tap on the video restarts playback
 * and reports onResume.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.media.MediaPlayer;
import android.view.View;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private VideoPlayerLayout player;
    private VideoPlayerLayout.ControlsListener listener;

    VideoCompletionListener(VideoPlayerLayout player, VideoPlayerLayout.ControlsListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onComplete();
        }
        player.playButton.setVisibility(View.GONE);
        player.replayPanel.setVisibility(View.VISIBLE);
    }
}
