/*
 * Drives seeking from the controller's seek bar. Touching the bar pins the controls and sets the
 * dragging flag so automatic progress refresh leaves the thumb alone. Moving the thumb seeks the
 * player, and releasing it refreshes the display and resumes periodic updates.
 */
package com.ixdetec.bqmmsdk.video.controller;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private VideoControlView controller;

    SeekBarListener(VideoControlView controller) {
        this.controller = controller;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        // 3600000 ms is one hour, which keeps the controls up for the whole drag; message 2 is the
        // progress refresh.
        controller.show(3600000);
        controller.dragging = true;
        controller.handler.removeMessages(2);
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (controller.player != null && fromuser) {
            // The bar runs from 0 to 1000, so progress 250 on a 200000 ms video seeks to 50000 ms;
            // the long multiply avoids int overflow.
            long newposition = (long) controller.player.getDuration() * progress / 1000L;
            controller.player.seekTo((int) newposition);
            if (controller.currentTime != null) {
                controller.currentTime.setText(controller.formatTime((int) newposition));
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        controller.dragging = false;
        controller.updateProgress();
        controller.updatePlayButton();
        controller.show(3000);
        controller.handler.sendEmptyMessage(2);
    }
}
