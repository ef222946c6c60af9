/*
 * Switches the search bar from collapsed to expanded mode, shows the hot keyword flow and hides
 * the grid and any loading or error view. It then focuses the input and asks the input method to
 * show the keyboard for it. The empty view's visibility is not changed here.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowInputClickListener implements View.OnClickListener {
    private SearchLayout owner;

    ShowInputClickListener(final SearchLayout search) {
        owner = search;
    }

    @Override
    public final void onClick(View v) {
        owner.searchButton.setVisibility(View.GONE);
        owner.historyFlow.setVisibility(View.GONE);
        owner.searchBox.setVisibility(View.VISIBLE);
        // The input must be focused before showSoftInput, which acts on the view that has focus.
        owner.searchInput.requestFocus();
        owner.keywordFlow.setVisibility(View.VISIBLE);
        owner.resultList.setVisibility(View.GONE);
        if (owner.loadingView != null) {
            owner.loadingView.setVisibility(View.GONE);
        }
        if (owner.errorView != null) {
            owner.errorView.setVisibility(View.GONE);
        }
        final InputMethodManager m = (InputMethodManager) owner.context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m != null) {
            m.showSoftInput(owner.searchInput, 2);
        }
    }
}
