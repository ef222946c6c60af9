/*
 * Runnable posted after appendItems so the adapter announces its changed data on the main thread.
 */
package com.valnezo.sdk.widget.gallery;

final class AppendDataTask implements Runnable {
    private GifListAdapter adapter;
    AppendDataTask(GifListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.notifyDataSetChanged();
    }
}
