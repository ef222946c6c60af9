/*
 * Finishes a package deletion on this handler's thread after DeletePackageTask posts its message.
 * It broadcasts the removal locally with the package and its id, removes the package from the
 * adapter's list, refreshes the list and dismisses the progress dialog. Any other message code is
 * ignored.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

final class PackageDeleteHandler extends Handler {
    private EmojiPackageListAdapter adapter;

    PackageDeleteHandler(EmojiPackageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 74599:
                EmojiPackage package_ = (EmojiPackage) msg.obj;
                Intent intent = new Intent("notification_package");
                intent.putExtra("notification_package", "1");
                intent.putExtra("packagechange_action", "packagechange_action_remove");
                intent.putExtra("packagechange_content", package_.getGuid());
                intent.putExtra("packagechange_package", package_);
                // The broadcast is local to this app and carries the remove action, the package id
                // and the package object itself.
                LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(intent);
                // List.remove matches by equals; the task sends the object it read from this list.
                // If no packages remain, the header then shows the empty-list text.
                this.adapter.packages.remove(package_);
                this.adapter.notifyDataSetChanged();
                this.adapter.progressDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
