/*
 * Click handler that forwards the click to the panel listener's onTap; if no listener is set, the
 * click does nothing.
 */
package com.ixdetec.bqmmsdk.ui;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
    private VideoPlayerView panel;

    DetailClickListener(VideoPlayerView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.listener != null) {
            panel.listener.onTap();
        }
    }
}
