/*
 * Handles a further page of the trending list requested from SuggestController.onDismiss. A reply
 * is used only while popupShown is set and its sequence still matches requestSeq. For any other
 * reply, and for an empty page, the loading flag is cleared here on the callback thread. An empty
 * matching page also ends paging through hasMore.
 */
package com.valnezo.sdk.suggest;

import com.valnezo.executor.BackgroundThreads;
import com.valnezo.sdk.callback.GifListCallback;
import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

final class RequestCallback implements GifListCallback {
    final SuggestController controller;
    final int seq;

    RequestCallback(SuggestController controller, int seq) {
        this.controller = controller;
        this.seq = seq;
    }

    @Override
    public final void onGifsLoaded(ArrayList<GifResult> results) {
        if (!controller.popupShown) {
        } else if (controller.requestSeq != seq) {
        } else {
            if (results != null && results.size() > 0) {
                controller.results = results;
                BackgroundThreads.mainHandler.post(new RequestResultRunnable(this, results));
                return;
            }
            controller.hasMore = false;
        }
        controller.loading.set(false);
    }

    @Override
    public final void onFailed() {
        controller.loading.set(false);
    }
}
