/*
 * Lets the media controller ask the player whether it is in fullscreen mode. On a fullscreen
 * toggle it reports the current position to the event listener, as a pause when fullscreen and as
 * a play otherwise, and leaves the flag itself unchanged.
 */
package com.valnezo.sdk.widget.mediacontrol;

final class PlayerControllerCallback implements MediaControllerView.FullScreenListener {
    private VideoPlayerLayout player;

    PlayerControllerCallback(VideoPlayerLayout player) {
        this.player = player;
    }

    @Override
    public final boolean isFullScreen() {
        return player.fullscreen;
    }

    @Override
    public final void toggleFullScreen() {
        if (player.fullscreen) {
            player.listener.onPause(player.videoView.getCurrentPosition());
        } else {
            player.listener.onPlay(player.videoView.getCurrentPosition());
        }
    }

}
