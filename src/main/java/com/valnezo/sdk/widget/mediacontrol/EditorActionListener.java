/*
 * Turns the keyboard's search action into a listener search for the current text, but only when
 * that text is non-empty and a listener is set. Every editor action returns true, search or not,
 * so the editor always treats it as handled.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valnezo.sdk.callback.GifPanelListener;

final class EditorActionListener implements TextView.OnEditorActionListener {
    private SearchLayout owner;

    EditorActionListener(final SearchLayout object) {
        owner = object;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            final String keyword = owner.searchInput.getText().toString();
            if (keyword.length() > 0) {
                final GifPanelListener lis = owner.listener;
                if (lis != null) {
                    lis.onSearch(keyword);
                }
            }
        }
        return true;
    }
}
