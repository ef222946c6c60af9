/*
 * Shows a popup list of GIF results, either trending or for a search keyword, and reports item
 * taps and end-of-list events. The constructor wires a GifListView to a GifListAdapter. Item
 * clicks go through ItemClickHandler to the SuggestController, and edge events go through
 * DismissHandler to the DismissListener. Both handlers read the package-private adapter and
 * listener fields. showTrending or showSearchResults set the trending flag and keyword that
 * showAtLocation later reports in an analytics event, so one of them should run before the popup
 * is shown.
 */
package com.valnezo.sdk.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.suggest.SuggestController;
import com.valnezo.sdk.widget.gallery.GifListAdapter;
import com.valnezo.sdk.widget.gallery.GifListView;
import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;
import java.util.HashMap;

public final class GifSearchPopup extends PopupWindow {

    private GifListView resultList;
    GifListAdapter adapter;
    DismissListener listener;
    private String keyword;
    /**
     * Chooses what showAtLocation reports: "trending" when true, otherwise the last search
     * keyword.
     */
    private boolean trending = false;

    public GifSearchPopup(Context context, SuggestController controller) {
        super(context);
        this.setBackgroundDrawable(null);
        // 初始化搜索表情列表
        resultList = new GifListView(context);
        resultList.setBackgroundColor(Color.WHITE);
        adapter = new GifListAdapter(context);
        resultList.setAdapter(adapter);
        this.setContentView(resultList);

        resultList.setOnItemClickListener(new ItemClickHandler(this, controller));
        resultList.setEdgeListener(new DismissHandler(this));
    }

    public final void showTrending(ArrayList<GifResult> gifs, int hasMore) {
        trending = true;
        adapter.setItems(gifs, 1);
        resultList.reload();
    }

    public final void showSearchResults(String keyword, ArrayList<GifResult> gifs, int hasMore) {
        trending = false;
        this.keyword = keyword;
        adapter.setItems(gifs, 1);
        resultList.reload();
    }

    /**
     * Page seq of the current list: page 1 replaces the items, later pages are appended; the list
     * is not scrolled back, unlike the show methods.
     */
    public final void updateResults(ArrayList<GifResult> gifs, int seq) {
        if (seq <= 1) {
            adapter.setItems(gifs, 1);
        } else {
            adapter.appendItems(gifs, 1);
        }
    }

    @Override
    public final void setHeight(int height) {
        super.setHeight(height);
        // The adapter receives the popup's height as its item height, so resizing the popup also
        // changes the item height.
        adapter.setItemHeight(height);
    }

    public final void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        HashMap<String, String> params = new HashMap<String, String>(1);
        // Before any show call, trending is false and keyword is null, so null is recorded for the
        // key.
        params.put("keyword", trending ? "trending" : keyword);
        ValnezoSdk.trackEventMap("gifSeachPopupShow", params);
    }

    public interface DismissListener {

        void onDismiss();

    }

}
