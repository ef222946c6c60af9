/*
 * Handles a tap on a package row's delete button. It looks up the package at this listener's
 * index, shows the adapter's shared progress dialog, starts a background DeletePackageTask for
 * that package and records a removal event. ConnectionUtil decides whether a tap came too soon
 * after the last one; if so, the tap does nothing.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

final class DeleteClickListener implements View.OnClickListener {
    final EmojiPackageListAdapter adapter;
    /**
     * Index into the adapter's packages list, not a list row: getView has already subtracted the
     * header row before building this listener.
     */
    private int position;

    DeleteClickListener(EmojiPackageListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        EmojiPackage emojiPackage = this.adapter.packages.get(this.position);
        if (!ConnectionUtil.isFastDoubleClick()) {
            this.adapter.progressDialog.show();
            new Thread(new DeletePackageTask(this, emojiPackage)).start();
            BQMMEventParam bqmmEventParam = new BQMMEventParam();
            bqmmEventParam.setPackageId(emojiPackage.getGuid());
            EventReporter.countWithParam(EventReporter.EventType.removePackageOnMyEmojisPage.toString(), bqmmEventParam);
        }
    }
}
