/*
 * Runnable that PostingCallback posts to the main handler, so the tag list reaches the caller's
 * KeywordCallback on the main thread.
 */
package com.valnezo.sdk;

import java.util.List;

final class ListDeliveryTask implements Runnable {

    @Override
    public final void run() {
        owner.callback.onLoaded(list);
    }

    ListDeliveryTask(PostingCallback callback, List<String> tags) {
        this.owner = callback;
        this.list = tags;
    }

    private PostingCallback owner;
    private List<String> list;
}
