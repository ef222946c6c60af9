/*
 * Handles a close-button tap by notifying the player's event listener, if one is set, and then
 * writing the video duration and playback position into the player's stats JSON. Any failure
 * there, including a null JSON before setVideo has run, is only printed.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    private VideoPlayerLayout player;

    CloseClickListener2(VideoPlayerLayout player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        if (player.listener != null) {
            player.listener.onClose();
        }
        try {
            player.statsJson.put("duration", player.videoView.getDuration());
            player.statsJson.put("play_time", player.videoView.getCurrentPosition());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
