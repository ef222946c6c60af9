/*
 * Watches system UI visibility changes. Whenever the fullscreen flag is absent from the new flags,
 * it posts empty message 0 to the panel's UI handler after 3000/2 = 1500 ms.
 */
package com.ixdetec.bqmmsdk.ui;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    private VideoPlayerView panel;

    SystemUiVisibilityListener(VideoPlayerView panel) {
        this.panel = panel;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            panel.uiHandler.sendEmptyMessageDelayed(0, 3000/2);
        }
    }
}
