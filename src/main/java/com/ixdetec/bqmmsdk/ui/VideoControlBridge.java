/*
 * Connects VideoPlayerView to the control view's callback. It reports the player's fullscreen
 * flag, and on a fullscreen toggle it passes the VideoView's current position to the player's
 * listener: as onProgress when already fullscreen, and as onPause otherwise.
 */
package com.ixdetec.bqmmsdk.ui;

import com.ixdetec.bqmmsdk.video.controller.VideoControlView;

final class VideoControlBridge implements VideoControlView.ControlCallback {
    private VideoPlayerView video;

    VideoControlBridge(VideoPlayerView videoPlayer) {
        this.video = videoPlayer;
    }

    @Override
    public final boolean isFullscreen() {
        return this.video.fullscreen;
    }

    @Override
    public final void onFullscreenToggle() {
        if (this.video.fullscreen) {
            this.video.listener.onProgress(this.video.videoView.getCurrentPosition());
        } else {
            this.video.listener.onPause(this.video.videoView.getCurrentPosition());
        }
    }
}
