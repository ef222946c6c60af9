/*
 * Applies a trending page on the main thread. It records the page's sequence as loaded, clears
 * loading, keeps paging only when the page filled pageSize, and passes the stored results to the
 * popup with that sequence number.
 */
package com.valnezo.sdk.suggest;

import java.util.ArrayList;

final class RequestResultRunnable implements Runnable {
    private RequestCallback callback;
    private ArrayList list;

    RequestResultRunnable(RequestCallback callback, ArrayList results) {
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
