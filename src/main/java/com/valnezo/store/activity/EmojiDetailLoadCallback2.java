/*
 * Receives a single emoticon for the emoji detail screen and converts it into the activity's
 * emoji, then loads the package that emoji belongs to by guid. If there is no package id, or if
 * the request fails, the activity falls back to showLoading.
 */
package com.valnezo.store.activity;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.model.Emoticon;

final class EmojiDetailLoadCallback2 extends ApiCallback {
    // 反向持有DTStoreEmojiDetailActivity，注意内存泄漏
    private DTStoreEmojiDetailActivity activity;
    EmojiDetailLoadCallback2(
            DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, long dataCnt) {
        Emoticon emoticon = (Emoticon) result;
        activity.emoji = DensityUtil.toEmoji(emoticon);
        // A null package id means there is no package to fetch, so the second request is skipped.
        if (null != activity.emoji.getPackageId()) {
            activity.loadPackageByGuid(activity.emoji.getPackageId());
        } else {
            activity.showLoading();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        activity.showLoading();
    }
}
