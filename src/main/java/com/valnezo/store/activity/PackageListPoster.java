/*
 * Builds a message with code 74502 holding the activity's downloaded guids and sends it to the
 * activity's bannerHandler, which handles it on that handler's thread.
 */
package com.valnezo.store.activity;

import android.os.Message;

final class PackageListPoster implements Runnable {
    private DTStorePackageListActivity activity;

    PackageListPoster(DTStorePackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.obj = this.activity.getDownloadedGuids();
        msg.what = 74502;
        this.activity.bannerHandler.sendMessage(msg);
    }
}
