/*
 * Runnable posted by setItems that calls notifyDataSetChanged on the adapter from the main thread.
 */
package com.valnezo.sdk.widget.gallery;

final class SetDataTask implements Runnable {
    private GifListAdapter adapter;
    SetDataTask(GifListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.notifyDataSetChanged();
    }
}
