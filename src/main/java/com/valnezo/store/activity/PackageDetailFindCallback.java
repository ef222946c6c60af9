/*
 * Applies a fetched emoji package to the detail screen. It stores the package and its emojis,
 * hides the error header, updates the package info, fills the author row and links it to the
 * author homepage, then counts success. On failure it shows the error header, which
 * ErrorViewCloseClickListener can hide again.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.event.EventReporter.EventType;

/**
 * 获取表情包详情时的回调
 */
final class PackageDetailFindCallback implements EmojiPackage
        .FindOneCallback {
    /**
     * AuthorHomepageClickListener reads this field to get the context it starts activities from.
     */
    final DTStorePackageDetailActivity activity;
    PackageDetailFindCallback(DTStorePackageDetailActivity
                                              activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmojiPackage emojiPackages) {
        activity.emojiPackage = emojiPackages;
        activity.emojis = emojiPackages.getEmojis();
        // When the package carries no emojis, the ones the DAO finds for its guid are used
        // instead.
        if (null != activity.emojis && activity.emojis.size() > 0) {

        } else {
            EmojiDao dao = EmojiDao.getInstance();
            activity.emojis = dao.findEmojisByPackageId(emojiPackages.getGuid());
        }

        activity.headerView.setVisibility(View.GONE);
        activity.updatePackageInfo();
        activity.detailView.setAuthorInfo(emojiPackages
                .getAuthorIcon(), emojiPackages.getAuthorName());
        activity.detailView.authorRow
                .setOnClickListener(new AuthorHomepageClickListener(this, emojiPackages));

        EventReporter.count(EventType.loadPackageDetailPageSuccess.toString());
    }

    @Override
    public void onFailure(String errorMessage) {
        activity.headerView.setVisibility(View.VISIBLE);
        EventReporter.count(EventType.loadPackageDetailPageFail.toString());
    }
}
