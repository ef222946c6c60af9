/*
 * Main-looper task that logs and shows the load-failed state when a search or any further page
 * request fails.
 */
package com.valnezo.sdk.activity;

import android.util.Log;

final class ShowSearchFailTask
        implements Runnable {
    private GifSearchWindow.SearchCallback listener;

    ShowSearchFailTask(GifSearchWindow.SearchCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Log.e("POPWINDOW", "SHOWFAIL");
        this.listener.window.gifView.showLoadFailed();
    }
}
