/*
 * A VideoView that toggles its media controller on each finger-down: it hides the controller if it
 * is showing, shows it otherwise, and consumes the event. Without a controller, touches go to the
 * normal VideoView handling.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.VideoView;

public final class TouchableVideoView extends VideoView {
    MediaControllerView controller;

    public TouchableVideoView(Context context) {
        super(context);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && controller != null) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

}
