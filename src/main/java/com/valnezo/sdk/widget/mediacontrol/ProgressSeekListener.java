/*
 * Connects SeekBar drags to the player: while a drag lasts, the owner's progress ticks stop and
 * the panel stays up, and each user move seeks at once.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private MediaControllerView owner;

    ProgressSeekListener(MediaControllerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // An hour-long timeout keeps the panel up for the whole drag.
        this.owner.showFor(3600000);
        this.owner.isDragging = true;
        this.owner.handler.removeMessages(2);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls from updateProgress arrive with fromUser false and are
        // ignored.
        if ((this.owner.player == null) || (!fromUser))
            return;
        // Progress is per-mille: with a duration of 200,000 ms, progress 250 seeks to 50,000 ms
        // and shows 00:50.
        long position = (long) this.owner.player.getDuration() * progress / 1000L;
        this.owner.player.seekTo((int) position);
        if (this.owner.currentTimeView != null)
            this.owner.currentTimeView.setText(this.owner.formatTime((int) position));
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.owner.isDragging = false;
        this.owner.updateProgress();
        this.owner.updatePlayPauseButton();
        // Replaces the hour-long hide with a three-second one before the ticks restart.
        this.owner.showFor(3000);
        this.owner.handler.sendEmptyMessage(2);
    }
}
