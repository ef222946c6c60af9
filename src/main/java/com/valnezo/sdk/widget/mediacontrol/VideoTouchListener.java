/*
 * Drives play and pause from taps on the video. Each finger-down shows the controller, then either
 * pauses and shows the play button or restarts playback and clears both overlays, and finally
 * refreshes the controller's play/pause icon. Only ACTION_DOWN is handled.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    private MediaControllerView controller;
    private VideoPlayerLayout.ControlsListener listener;
    private VideoPlayerLayout player;

    VideoTouchListener(VideoPlayerLayout player, MediaControllerView controller, VideoPlayerLayout.ControlsListener listener) {
        this.player = player;
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            controller.show();
            if (player.videoView.isPlaying()) {
                player.videoView.pause();
                player.playButton.setVisibility(View.VISIBLE);
            } else {
                // The panel's visibility is recorded before it is hidden, so onResume is
                // reached from this path.
                boolean replayShown = player.replayPanel.getVisibility() == View.VISIBLE;
                player.replayPanel.setVisibility(View.GONE);
                player.playButton.setVisibility(View.GONE);
                player.videoView.start();
                if (replayShown) {
                    listener.onResume();
                }
            }
            controller.updatePlayPauseButton();
            // Returning true consumes the down event, so the video view's own onTouchEvent does
            // not run for it; all other actions return false and pass through.
            return true;
        }
        return false;
    }
}
