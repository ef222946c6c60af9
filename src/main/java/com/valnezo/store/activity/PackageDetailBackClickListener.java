/*
 * Handles the back button on the package detail screen: it performs the normal back action, then
 * counts the back-click event.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.event.EventReporter.EventType;

final class PackageDetailBackClickListener implements View.OnClickListener {

    // 反向持有DTStorePackageDetailActivity，注意内存泄漏
    private DTStorePackageDetailActivity activity;
    PackageDetailBackClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        EventReporter.count(EventType.clickBackOnPackageDetailPage.toString());
    }
}
