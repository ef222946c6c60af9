/*
 * Runs on the main looper after a search's first page arrives, marking that keyword as displayed
 * and showing the list.
 */
package com.valnezo.sdk.activity;

import android.util.Log;

import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

final class KeywordResultTask
        implements Runnable {
    private KeywordSearchCallback callback;
    private ArrayList results;

    KeywordResultTask(KeywordSearchCallback loadCallback, ArrayList<GifResult> gif) {
        this.callback = loadCallback;
        this.results = gif;
    }

    @Override
    public final void run() {
        // Switching keyword and isHotList here makes later trending pages get dropped and routes
        // further pages through LoadMoreCallback.
        this.callback.listener.window.keyword = this.callback.keyword;
        this.callback.listener.window.isHotList = false;
        Log.e("POPWINDOW", "SHOWGIFS: " + this.results.size() + "\u5f20");
        this.callback.listener.window.gifView.showResults(this.callback.listener.window.gifs, true, false);
    }
}
