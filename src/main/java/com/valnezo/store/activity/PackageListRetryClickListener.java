/*
 * Handles retry on the shop page's failure view: it sets the empty layout to status 2, reloads the
 * data and hides the failure layout.
 */
package com.valnezo.store.activity;

import android.view.View;

final class PackageListRetryClickListener implements View.OnClickListener {
    // 反向持有DTStorePackageListActivity，注意内存泄漏
    private DTStorePackageListActivity activity;
    PackageListRetryClickListener(DTStorePackageListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.emptyLayout.setStatus(2);
        activity.loadData();
        activity.failedLoadLayout.setVisibility(View.GONE);
    }
}
