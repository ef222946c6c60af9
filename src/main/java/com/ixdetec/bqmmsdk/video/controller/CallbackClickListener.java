/*
 * Fullscreen button handler: when the controller has a player, asks the control callback to toggle
 * fullscreen, then keeps the controls visible for 3000 ms.
 */
package com.ixdetec.bqmmsdk.video.controller;

import android.view.View;

final class CallbackClickListener implements View.OnClickListener {
    private VideoControlView controller;

    CallbackClickListener(VideoControlView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if (controller.player != null) {
            controller.callback.onFullscreenToggle();
        }
        controller.show(3000);
    }
}
