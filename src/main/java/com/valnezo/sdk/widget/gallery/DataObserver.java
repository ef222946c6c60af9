/*
 * Forwards adapter notifications to a GifListView: a change flags a rebuild kept at the current
 * offset, an invalidation reloads from the start, and both then redraw and relayout.
 */
package com.valnezo.sdk.widget.gallery;

import android.database.DataSetObserver;

final class DataObserver extends DataSetObserver {
    private GifListView list;

    DataObserver(GifListView list) {
        this.list = list;
    }

    @Override
    public final void onChanged() {
        synchronized (this.list) {
            this.list.dataChanged = true;
        }
        this.list.invalidate();
        this.list.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        this.list.reload();
        this.list.invalidate();
        this.list.requestLayout();
    }
}
