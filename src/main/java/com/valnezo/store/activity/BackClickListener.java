/*
 * Closes the package settings screen through its normal back handling, then counts a back click on
 * the my emojis page.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.event.EventReporter;

final class BackClickListener implements View.OnClickListener {

    private DTStorePackageSettingActivity activity;

    BackClickListener(DTStorePackageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
        EventReporter.count(EventReporter.EventType.clickBackOnMyEmojisPage.toString());
    }
}
