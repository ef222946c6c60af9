/*
 * Turns a touch on the video into a play/pause toggle. Each ACTION_DOWN shows the controller for
 * 3000 ms. If the video is playing, it is paused with the play button shown; otherwise both
 * overlays are cleared and playback starts. The controller's play icon is then refreshed to match.
 */
package com.ixdetec.bqmmsdk.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valnezo.sdk.widget.mediacontrol.VideoPlayerLayout;
import com.ixdetec.bqmmsdk.video.controller.VideoControlView;

/**
 * 视频触摸监听器
 */
final class VideoTouchListener implements View.OnTouchListener {
    private VideoPlayerView panel;
    private VideoControlView controller;
    private VideoPlayerLayout.ControlsListener callback;

    VideoTouchListener(VideoPlayerView panel, VideoControlView controller,
                              VideoPlayerLayout.ControlsListener callback) {
        this.panel = panel;
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean flag = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            controller.show(3000);
            if (panel.videoView.isPlaying()) {
                panel.videoView.pause();
                panel.playButton.setVisibility(View.VISIBLE);
            } else {
                // Visibility must be read before the panel is hidden on the next line; it marks a
                // restart after completion, which alone is reported through onResume.
                boolean replaying = panel.replayPanel.getVisibility() == View.VISIBLE;
                panel.replayPanel.setVisibility(View.GONE);
                panel.playButton.setVisibility(View.GONE);
                panel.videoView.start();
                if (replaying && callback != null) {
                    callback.onResume();
                }
            }
            controller.updatePlayButton();
            // Only ACTION_DOWN is consumed; other actions return false and fall through to the
            // view's own touch handling.
            flag = true;
        }
        return flag;
    }
}
