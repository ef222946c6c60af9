/*
 * Once the media player is prepared, seeks to the position given at construction (milliseconds, as
 * MediaPlayer.seekTo takes) and starts playback unless it is already playing.
 */
package com.ixdetec.bqmmsdk.ui;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private VideoPlayerView panel;
    private int position;

    PreparedListener(VideoPlayerView panel, int position) {
        this.panel = panel;
        this.position = position;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(position);
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
}
