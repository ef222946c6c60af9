/*
 * Wraps the caller's KeywordCallback from requestTags: loaded tag lists are reposted to the main
 * handler through ListDeliveryTask, and errors pass straight through. Because OwnerPostingCallback
 * wraps it again, a list makes two main-handler hops.
 */
package com.valnezo.sdk;

import com.valnezo.api.KeywordCallback;
import com.valnezo.executor.BackgroundThreads;

import java.util.List;

final class PostingCallback implements KeywordCallback {

    @Override
    public final void onLoaded(List<String> tags) {
        BackgroundThreads.mainHandler.post(new ListDeliveryTask(this, tags));
    }

    @Override
    public final void onError(int code, String message) {
        callback.onError(code, message);
    }

    PostingCallback(KeywordCallback callback) {
        this.callback = callback;
    }

    final KeywordCallback callback;
}
