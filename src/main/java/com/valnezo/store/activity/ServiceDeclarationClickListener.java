package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;
import com.ixdetec.baseframe.ui.KJActivity;

/**
 * Opens the service declaration screen from the package detail page.
 */
final class ServiceDeclarationClickListener implements View.OnClickListener {

    // 反向持有DTStorePackageDetailActivity，注意内存泄漏
    private DTStorePackageDetailActivity activity;
    ServiceDeclarationClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DTStoreServiceDeclarationActivity.class);
        // The start goes through the activities' shared startWithIntent helper rather than calling
        // startActivity directly.
        KJActivity.startWithIntent(activity, intent);
    }
}
