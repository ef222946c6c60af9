/*
 * Closing the error header on the package detail screen hides the header and asks the activity to
 * update its package info.
 */
package com.valnezo.store.activity;

import android.view.View;

final class ErrorViewCloseClickListener implements View.OnClickListener {

    // 反向持有DTStorePackageDetailActivity，注意内存泄漏
    private DTStorePackageDetailActivity activity;
    ErrorViewCloseClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.headerView.setVisibility(View.GONE);
        activity.updatePackageInfo();
    }
}
