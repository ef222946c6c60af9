/*
 * Handles taps on result grid cells. It reads the cell's ResultViewHolder tag and the image's
 * SearchResultItem tag, both set by the adapter's getView. A failed image is reloaded using the
 * same URL order as getView (preferred, then secondary, then fallback), and an ad item reports its
 * impression again. A cell whose image is READY is passed to the listener's onImageSelected,
 * provided a listener is set and the item holds a result.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.callback.GifPanelListener;
import com.valnezo.sdk.ui.state.ImageState;
import com.valnezo.sdk.widget.ImageBackgroundView;
import com.ixdetec.baseframe.model.GifResult;

final class ResultItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private SearchLayout owner;

    ResultItemClickListener(final SearchLayout object) {
        owner = object;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        ImageBackgroundView iv = ((SearchLayout.ResultViewHolder) view.getTag()).itemView;
        SearchLayout.SearchResultItem item = (SearchLayout.SearchResultItem) iv.getTag();
        // Reload
        if (iv.getState() == ImageState.State.FAILED) {
            iv.setTag(item);
            String url;
            if (!TextUtils.isEmpty(item.item.getPreferredUrl())) {
                url = item.item.getPreferredUrl();
            } else if (!TextUtils.isEmpty(item.item.getSecondaryUrl())) {
                url = item.item.getSecondaryUrl();
            } else {
                url = item.item.getFallbackUrl();
            }
            if (url != null) {
                iv.setImage(url, -1, -1, owner.padding, true, null);
                if (item.item.isAd()) {
                    ValnezoSdk.reportTmpAdGifShowed(item.item.getAdInfo(), item.item.getId());
                }
            }
        }
        // State is read again after a reload, so a retried cell is selected on this tap only if
        // the reload has already left it READY.
        if (iv.getState() == ImageState.State.READY) {
            final GifPanelListener lis = owner.listener;
            if (lis != null) {
                GifResult data = item.item;
                if (data != null) {
                    lis.onImageSelected(item.item);
                }
            }
        }
    }
}
