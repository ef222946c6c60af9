/*
 * Runnable that OwnerPostingCallback posts to the main handler; when run, it hands the tag list to
 * the wrapped callback, which on the requestTags path is a PostingCallback.
 */
package com.valnezo.sdk;

import java.util.List;

final class OwnerListDeliveryTask implements Runnable {

    @Override
    public final void run() {
        owner.callback.onLoaded(list);
    }

    OwnerListDeliveryTask(OwnerPostingCallback callback, List<String> tags) {
        this.owner = callback;
        this.list = tags;
    }

    private OwnerPostingCallback owner;
    private List<String> list;
}
