/*
 * Handles a further page of search results requested from SuggestController.onDismiss. A reply is
 * used only if lastQuery still equals the query the page was requested for and requestSeq still
 * equals its seq. Non-empty results go to PostResultRunnable; stale or empty replies, and
 * failures, only clear the loading flag on the main thread.
 */
package com.valnezo.sdk.suggest;

import android.text.TextUtils;

import com.valnezo.executor.BackgroundThreads;
import com.valnezo.sdk.callback.GifListCallback;
import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

final class SuggestResultCallback implements GifListCallback {
    final SuggestController controller;
    private String query;
    final int seq;

    SuggestResultCallback(SuggestController controller, String query, int seq) {
        this.controller = controller;
        this.query = query;
        this.seq = seq;
    }

    @Override
    public final void onGifsLoaded(ArrayList<GifResult> results) {
        if (!TextUtils.equals(query, controller.lastQuery)) {
        }else if (controller.requestSeq != seq){
        }else {
            if (results != null && results.size() > 0) {
                controller.results = results;
                BackgroundThreads.mainHandler.post(new PostResultRunnable(this, results));
                return;
            }
            // An empty page for the current query ends paging.
            controller.hasMore = false;
        }
        BackgroundThreads.mainHandler.post(new ClearRequestFlagRunnable(this));
    }

    @Override
    public final void onFailed() {
        BackgroundThreads.mainHandler.post(new ClearRequestFlagRunnable2(this));
    }
}
