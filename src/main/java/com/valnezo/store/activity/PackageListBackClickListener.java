/*
 * Handles the back button on the shop page: it performs the normal back action, then counts the
 * back-button event.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.event.EventReporter.EventType;

final class PackageListBackClickListener implements View.OnClickListener {
    // 反向持有DTStorePackageListActivity，注意内存泄漏
    private DTStorePackageListActivity activity;
    PackageListBackClickListener(DTStorePackageListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        EventReporter.count(EventType
                .clickBackButtonOnShopPage.toString());
    }
}
