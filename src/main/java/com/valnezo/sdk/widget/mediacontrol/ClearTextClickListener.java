/*
 * Empties the search field's text when the clear button inside the search box is tapped; the panel
 * listener is not notified.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
    private SearchLayout owner;

    ClearTextClickListener(final SearchLayout object) {
        owner = object;
    }

    @Override
    public final void onClick(final View v) {
        owner.searchInput.setText(null);
    }
}
