/*
 * Receives GIF info for a view and request position, and posts an ImageUpdateTask to the main
 * handler so the view is only touched on that thread.
 */
package com.valnezo.sdk.util;

import com.valnezo.executor.BackgroundThreads;
import com.valnezo.api.InfoCallback;
import com.valnezo.sdk.widget.DTImageView;
import com.ixdetec.baseframe.model.GifInfo;

final class GifImageListener implements InfoCallback {
    final DTImageView view;
    /**
     * Request id from DTImageView.nextRequestId in StickerItem.playGif, passed back with the info.
     */
    final int position;

    GifImageListener(DTImageView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onInfoLoaded(GifInfo info) {
        BackgroundThreads.mainHandler.post(new ImageUpdateTask(this, info));
    }
}
