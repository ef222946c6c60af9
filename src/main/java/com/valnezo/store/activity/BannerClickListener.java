/*
 * Opens the package detail screen for the banner currently shown on the shop page. Before opening
 * it, the listener marks whether that package is already downloaded, and afterwards it reports the
 * click with the package id and banner index.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.event.EventReporter.EventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.ixdetec.baseframe.ui.KJActivity;

final class BannerClickListener implements View.OnClickListener {

    // 反向持有DTStorePackageListActivity，注意内存泄漏
    private DTStorePackageListActivity activity;
    BannerClickListener(DTStorePackageListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {

        // currentBannerIndex must be a valid index into bannerPackages, or get throws.
        EmojiPackage emojiPackage = activity.bannerPackages.get(activity
                .currentBannerIndex);
        activity.storeHelper = EmojiDao.getInstance();
        // The downstate is derived from the emojis the DAO finds for the package guid: one or more
        // gives "1" and none gives "0". For example, 12 stored emojis are passed on as "1".
        if (activity.storeHelper.findEmojisByPackageId(emojiPackage
                .getGuid()).size() > 0) {
            emojiPackage.setDownstate("1");
        } else {
            emojiPackage.setDownstate("0");
        }
        Intent intent = new Intent(activity, DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();

        // The package is passed as a Serializable under the key "EmojiPackages", carrying the
        // downstate just set.
        bundle.putSerializable("EmojiPackages", emojiPackage);
        intent.putExtras(bundle);

        KJActivity.startWithIntent(activity, intent);

        final BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(emojiPackage.getGuid());
        param.setIndex(activity.currentBannerIndex);
        EventReporter.countWithParam(EventType.clickShopBanner.toString(), param);
    }
}
