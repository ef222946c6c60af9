/*
 * Applies a successful search page on the main thread. It records the page as the last loaded
 * sequence, clears loading, and expects more only when the page was full, for example 8 results
 * with a page size of 8.
 */
package com.valnezo.sdk.suggest;

import java.util.ArrayList;

final class PostResultRunnable implements Runnable {
    private SuggestResultCallback callback;
    private ArrayList list;

    PostResultRunnable(SuggestResultCallback callback, ArrayList results) {
        this.callback = callback;
        list = results;
    }

    @Override
    public final void run() {
        callback.controller.lastSeq = callback.controller.requestSeq;
        callback.controller.loading.set(false);
        callback.controller.hasMore = list.size() == callback.controller.pageSize;
        callback.controller.popup.updateResults(callback.controller.results, callback.seq);
    }
}
