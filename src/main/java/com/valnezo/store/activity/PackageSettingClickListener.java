/*
 * Opens the package settings screen from the shop page using the activity's context, then counts
 * the settings-button click.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.event.EventReporter.EventType;
import com.ixdetec.baseframe.ui.KJActivity;

final class PackageSettingClickListener implements View.OnClickListener {
    // 反向持有DTStorePackageListActivity，注意内存泄漏
    private DTStorePackageListActivity activity;
    PackageSettingClickListener(DTStorePackageListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        KJActivity.startWithClass(activity.context, DTStorePackageSettingActivity.class);
        EventReporter.count(EventType.clickSettingButtonOnShopPage.toString());
    }
}
