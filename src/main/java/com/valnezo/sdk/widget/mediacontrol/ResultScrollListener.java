/*
 * When the result grid stops scrolling with its last position visible, and the panel listener
 * reports it is showing, the listener's onClose is called.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.widget.AbsListView;

import com.valnezo.sdk.callback.GifPanelListener;

final class ResultScrollListener implements AbsListView.OnScrollListener {
    private SearchLayout owner;

    ResultScrollListener(final SearchLayout object) {
        owner = object;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public final void onScrollStateChanged(final AbsListView listView, final int state) {
        final GifPanelListener lis = owner.listener;

        if (lis != null && SCROLL_STATE_IDLE == state) {
            // Scroll to bottom
            if (listView.getLastVisiblePosition() >= (listView.getCount() - 1) && lis.isShowing()) {
                lis.onClose();
            }
        }
    }
}
