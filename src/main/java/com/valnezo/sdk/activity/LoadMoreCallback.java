/*
 * Handles a further page of keyword results requested by SearchCallback.onClose, appending it to
 * the window's list and posting ShowLoadedGifsTask; a failure posts ShowSearchFailTask.
 */
package com.valnezo.sdk.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valnezo.sdk.callback.GifListCallback;
import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

final class LoadMoreCallback implements GifListCallback {
    final GifSearchWindow.SearchCallback listener;
    private String keyword;

    LoadMoreCallback(GifSearchWindow.SearchCallback listener, String keyword)
    {
        this.listener = listener;
        this.keyword = keyword;
    }

    @Override
    public final void onGifsLoaded(ArrayList<GifResult> gifs) {
        // Applied only while the window still shows the keyword this request was made for, so a
        // late page for another keyword is dropped.
        if ((!this.listener.window.isHotList) && (TextUtils.equals(this.listener.window.keyword, this.keyword))) {
            if (gifs.size() < GifSearchWindow.LIMIT) {
                this.listener.window.reachedEnd = true;
            }
            // page advances only on a matching response, so the next onClose asks for the next
            // unread page.
            this.listener.window.page += 1;
            this.listener.window.gifs.addAll(gifs);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShowLoadedGifsTask(this));
        }
    }

    @Override
    public final void onFailed() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowSearchFailTask(this.listener));
    }
}
