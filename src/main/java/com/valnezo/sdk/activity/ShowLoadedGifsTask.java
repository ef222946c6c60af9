/*
 * Main-looper task that redisplays the whole keyword list after LoadMoreCallback appends a page,
 * passing flags (false, false).
 */
package com.valnezo.sdk.activity;

final class ShowLoadedGifsTask
        implements Runnable {
    private LoadMoreCallback callback;

    ShowLoadedGifsTask(LoadMoreCallback loadCallback) {
        this.callback = loadCallback;
    }

    @Override
    public final void run() {
        this.callback.listener.window.gifView.showResults(this.callback.listener.window.gifs, false, false);
    }
}
