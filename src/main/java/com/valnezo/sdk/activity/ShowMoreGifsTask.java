/*
 * Main-looper task posted by SearchCallback after a further trending page is appended; it
 * redisplays the whole list with flags (false, true).
 */
package com.valnezo.sdk.activity;

import android.util.Log;

final class ShowMoreGifsTask
        implements Runnable {
    private GifSearchWindow.SearchCallback listener;

    ShowMoreGifsTask(GifSearchWindow.SearchCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        Log.e("POPWINDOW", "SHOWGIFS");
        this.listener.window.gifView.showResults(this.listener.window.gifs, false, true);
    }
}
