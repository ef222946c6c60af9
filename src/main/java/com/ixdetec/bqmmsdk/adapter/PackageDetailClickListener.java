/*
 * Opens the store detail screen for one package when its row is tapped. The package goes into the
 * extras, serialized under EmojiPackages, and a click event is recorded with the package's id.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

final class PackageDetailClickListener implements View.OnClickListener {
    private EmojiPackageListAdapter adapter;
    private EmojiPackage emojiPackage;

    PackageDetailClickListener(EmojiPackageListAdapter adapter, EmojiPackage emojiPackage) {
        this.adapter = adapter;
        this.emojiPackage = emojiPackage;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();
        // Sets the download state on the package object itself before it is serialized; the object
        // is shared with the adapter's list, so the list entry changes too.
        this.emojiPackage.setDownstate("1");
        bundle.putSerializable("EmojiPackages", this.emojiPackage);
        intent.putExtras(bundle);
        BQMMEventParam bqmmEventParam = new BQMMEventParam();
        bqmmEventParam.setPackageId(this.emojiPackage.getGuid());
        // The event is counted before the activity is started.
        EventReporter.countWithParam(EventReporter.EventType.clickPackageItemOnEmojisPage.toString(), bqmmEventParam);
        this.adapter.context.startActivity(intent);
    }
}
