/*
 * Main-thread task that hands one GIF info result and its listener's request position to the
 * listener's view.
 */
package com.valnezo.sdk.util;

import com.ixdetec.baseframe.model.GifInfo;

final class ImageUpdateTask implements Runnable {
    private GifImageListener listener;
    private GifInfo result;

    ImageUpdateTask(GifImageListener listener, GifInfo result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void run() {
        this.listener.view.applyPreviewIfCurrent(this.listener.position, this.result);
    }
}
