/*
 * Counts the sort click on the my emojis page, then opens the package sorting screen from the
 * settings activity with an explicit intent.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;

import com.ixdetec.bqmmsdk.event.EventReporter;

final class SortClickListener implements View.OnClickListener {

    private DTStorePackageSettingActivity activity;

    SortClickListener(DTStorePackageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EventReporter.count(EventReporter.EventType.clickSortOnMyEmojisPage.toString());
        // The intent carries no extras, so the sorting screen is given only its class.
        Intent intent = new Intent();
        intent.setClass(this.activity, DTStorePackageSortingActivity.class);
        this.activity.startActivity(intent);
    }
}
