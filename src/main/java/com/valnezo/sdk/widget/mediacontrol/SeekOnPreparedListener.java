/*
 * Once the video given to setVideo is prepared, jumps to the saved position in milliseconds and
 * starts playback unless the player is already running.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.media.MediaPlayer;

final class SeekOnPreparedListener implements MediaPlayer.OnPreparedListener {
    private int seekPosition;
    private VideoPlayerLayout player;
    SeekOnPreparedListener(VideoPlayerLayout player, int pos) {
        this.player = player;
        this.seekPosition = pos;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.seekTo(seekPosition);
        if (!mp.isPlaying()) {
            mp.start();
        }
    }

}
