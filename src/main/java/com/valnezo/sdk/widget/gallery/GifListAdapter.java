/*
 * Wraps GifResult items for the horizontal list and binds each to an ImageBackgroundView sized
 * from the list's height. setItems replaces the items and appendItems adds to them, each tagging
 * its batch with one type and then posting a task to the main handler that calls
 * notifyDataSetChanged, which reaches the list's data observer. Until setItems runs there are no
 * items, the count is zero and getView returns null.
 */
package com.valnezo.sdk.widget.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valnezo.executor.BackgroundThreads;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.widget.ImageBackgroundView;
import com.ixdetec.baseframe.model.GifResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Adapter of gif list.
 */
public final class GifListAdapter extends BaseAdapter {

    /**
     * Held weakly; if the context is gone when no view can be reused, getView returns null.
     */
    private WeakReference<Context> contextRef;
    /**
     * Null until setItems runs; appendItems adds nothing before that.
     */
    private ArrayList<SearchItem> items;
    /**
     * Height of the horizontal strip, given to each item; -1 until setItemHeight is called and
     * then means no size is computed.
     */
    private int width = -1;
    /**
     * Each new view gets 1 dp of padding on every side; spacing is 8 dp and is passed to setImage.
     */
    private final int padding;
    private final int spacing;


    public GifListAdapter(Context context) {

        this.contextRef = new WeakReference<Context>(context);
        this.padding = DensityUtil.dpToPx(context, 1.0f);
        this.spacing = DensityUtil.dpToPx(context, 8.0f);

    }

    public static final class SearchItem {
        public GifResult media;

        /**
         * Every item of one setItems or appendItems batch gets the same value.
         */
        public int type;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Hash of the media id, so items with equal ids get equal item ids.
        return items == null ? i : items.get(i).media.getId().hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ImageBackgroundView ret = null;

        if (items != null) {
            ImageBackgroundView imageView;
            if (view instanceof ImageBackgroundView) {
                imageView = (ImageBackgroundView) view;
            } else {

                Context context = this.contextRef.get();
                if (context == null) {
                    return null;
                }

                imageView = new ImageBackgroundView(context);
                imageView.setPadding(padding, padding, padding, padding);
            }

            // An index outside the items gets the view back without binding it.
            if (i >= 0 && i < items.size()) {
                bindView(items.get(i), imageView);
            }
            ret = imageView;
        }
        return ret;
    }

    public void bindView(SearchItem si, ImageBackgroundView view) {

        GifResult media = si.media;
        view.setTag(si);

        int gifHeight;
        // Scales the strip height by the media's width-to-height ratio and rounds, e.g. 200 for a
        // 400x300 media gives 200*400/300 + 0.5, which truncates to 267.
        if (width < 0) {
            gifHeight = -1;
        } else {
            gifHeight = (int) ((float) (width * media.getWidth()) / (float) (media.getHeight()) + 0.5f);
        }

        // Takes the url if non-empty, else the preview url, else the fallback url; if that is
        // null, setImage is not called and no ad show is reported.
        String imgUrl = null;
        if (!TextUtils.isEmpty(media.getUrl())) {
            imgUrl = media.getUrl();
        } else if (!TextUtils.isEmpty(media.getPreviewUrl())) {
            imgUrl = media.getPreviewUrl();
        } else {
            imgUrl = media.getFallbackUrl();
        }

        if (imgUrl != null) {

            view.setImage(imgUrl, gifHeight, width, spacing, false, null);

            // Reported on every bind, so an item that scrolls back into view is reported again.
            if (media.isTmpAd()) {
                ValnezoSdk.reportTmpAdGifShowed(media.getTmpAdId(), media.getId());
            }
        }
    }

    public void setItemHeight(int width) {
        this.width = width;
    }

    public void setItems(ArrayList<GifResult> data, int type) {
        // A fresh list each time, so earlier batches are dropped even when data is null.
        items = new ArrayList<SearchItem>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                SearchItem si = new SearchItem();
                si.media = data.get(i);
                si.type = type;
                items.add(si);
            }
        }

        BackgroundThreads.mainHandler.post(new SetDataTask(this));
    }

    public void appendItems(ArrayList<GifResult> data, int type) {
        if (data != null && items != null) {
            for (int i = 0; i < data.size(); i++) {
                SearchItem si = new SearchItem();
                si.media = data.get(i);
                si.type = type;
                items.add(si);
            }
        }

        // Posted even when nothing was added.
        BackgroundThreads.mainHandler.post(new AppendDataTask(this));
    }
}
