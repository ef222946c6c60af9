/*
 * Long-pressing an emoji in the detail grid shows the popup for that position and puts the grid
 * into long-press mode.
 */
package com.valnezo.store.activity;

import android.view.View;
import android.widget.AdapterView;

final class PackageItemLongClickListener implements AdapterView.OnItemLongClickListener {

    // 反向持有DTStorePackageDetailActivity，注意内存泄漏
    private DTStorePackageDetailActivity activity;
    PackageItemLongClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int
            position, long id) {
        activity.showEmojiPopup(view, position);
        activity.gridView.startLongPress();
        // Returning true consumes the long click, so the grid does not also deliver a regular item
        // click for this press.
        return true;
    }
}
