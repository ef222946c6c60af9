/*
 * Handles a tap on a keyword chip. With a listener set, it copies the keyword into the search
 * field, hides the keyboard, starts the search and switches the bar to its expanded search box.
 * The tap is tracked as a hotkeywordClicked event whether or not a listener is set.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.view.View;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.callback.GifPanelListener;

import java.util.HashMap;

final class KeywordClickListener implements View.OnClickListener {
    private SearchLayout owner;

    private String keyword;

    private boolean fromInput;

    KeywordClickListener(final SearchLayout search, final String key,
                         final boolean input) {
        owner = search;
        keyword = key;
        fromInput = input;
    }

    @Override
    public final void onClick(final View v) {
        final GifPanelListener lis = owner.listener;
        if (lis != null) {
            owner.searchInput.setText(keyword);
            owner.hideKeyboard();
            lis.onSearch(keyword);
            owner.searchBox.setVisibility(View.VISIBLE);
            owner.searchButton.setVisibility(View.GONE);
            owner.historyFlow.setVisibility(View.GONE);
        }

        HashMap<String, Object> data = new HashMap<String, Object>(2);
        data.put("keyword", keyword);
        // input is 1 for chips from the hot keyword flow (fromInput false) and 0 for history
        // chips.
        data.put("input", !fromInput ? 1 : 0);
        ValnezoSdk.trackEventMap("hotkeywordClicked", data);
    }
}
