/*
 * Runnable posted from onLayout to run another layout pass while scrolling continues.
 */
package com.valnezo.sdk.widget.gallery;

final class LayoutTask implements Runnable {
    private GifListView list;

    LayoutTask(GifListView list) {
        this.list = list;
    }

    @Override
    public final void run() {
        this.list.requestLayout();
    }
}
