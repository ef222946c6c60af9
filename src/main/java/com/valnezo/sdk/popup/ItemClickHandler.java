/*
 * Handles taps on popup result rows: a loaded image is passed with its position to the
 * SuggestController, a failed one is reloaded, and a row still loading is ignored.
 */
package com.valnezo.sdk.popup;

import android.view.View;
import android.widget.AdapterView;

import com.valnezo.sdk.suggest.SuggestController;
import com.valnezo.sdk.ui.state.ImageState;
import com.valnezo.sdk.widget.ImageBackgroundView;
import com.valnezo.sdk.widget.gallery.GifListAdapter;

final class ItemClickHandler implements AdapterView.OnItemClickListener {

    private GifSearchPopup popup;
    private SuggestController callback;

    ItemClickHandler(GifSearchPopup popup, SuggestController callback) {
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GifListAdapter.SearchItem item = (GifListAdapter.SearchItem) popup.adapter.getItem(position);
        // A null item, or a row view that is not an ImageBackgroundView, is ignored, since its
        // load state cannot be read.
        if (item != null && view instanceof ImageBackgroundView) {
            ImageBackgroundView imageView = (ImageBackgroundView) view;
            if (imageView.getState() == ImageState.State.READY) {
                callback.onItemClick(item.media, position);
            } else if (imageView.getState() == ImageState.State.FAILED) {
                // A failed image is bound again, which reloads it, instead of being selected.
                popup.adapter.bindView(item, imageView);
            }
        }
    }

}
