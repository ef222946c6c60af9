/*
 * Receives page 1 of a search started by SearchCallback.onSearch, replaces the window's gif list
 * with it and posts KeywordResultTask to show it; a failure posts ShowSearchFailTask.
 */
package com.valnezo.sdk.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valnezo.sdk.callback.GifListCallback;
import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

final class KeywordSearchCallback implements GifListCallback {
    final GifSearchWindow.SearchCallback listener;
    final String keyword;
    private String currentKeyword;


    KeywordSearchCallback(GifSearchWindow.SearchCallback listener, String keyword) {
        this.listener = listener;
        this.keyword = keyword;
        this.currentKeyword = this.keyword;
    }

    @Override
    public final void onGifsLoaded(ArrayList<GifResult> gifs) {
        // Drops stale responses: if "cat" is searched and then "dog", the late "cat" page no
        // longer matches searchKeyword and is ignored.
        if ((!this.listener.window.searchIdle) && (TextUtils.equals(this.currentKeyword, this.listener.window.searchKeyword))) {
            // A short page, e.g. 12 of 30, marks the end so isShowing stops further loads.
            if (gifs.size() < GifSearchWindow.LIMIT) {
                this.listener.window.reachedEnd = true;
            }
            // Clearing before adding makes the new search replace trending or earlier results
            // instead of appending.
            this.listener.window.gifs.clear();
            this.listener.window.gifs.addAll(gifs);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new KeywordResultTask(this, gifs));
        }
    }

    @Override
    public final void onFailed() {
        // Like the other failure paths, this is posted to the main looper, whatever thread delivers
        // the callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowSearchFailTask(this.listener));
    }
}
