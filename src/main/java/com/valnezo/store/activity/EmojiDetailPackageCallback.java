/*
 * Receives the full emoticon package for the emoji detail screen and starts downloading it. The
 * emoticons are converted, stored on the activity and attached to its emojiPackage, and then the
 * loader is started. On failure the error is logged and the download button returns to its enabled
 * download state.
 */
package com.valnezo.store.activity;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.model.Emoticon;
import com.valnezo.store.model.EmoticonPackage;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.util.List;

final class EmojiDetailPackageCallback extends ApiCallback {
    // 反向持有DTStoreEmojiDetailActivity，注意内存泄漏
    private DTStoreEmojiDetailActivity activity;
    EmojiDetailPackageCallback(
            DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, long dataCnt) {
        EmoticonPackage emoticonPackage = (EmoticonPackage) result;
        List<Emoticon> emotions = emoticonPackage.getEmoticons();
        activity.emojis = DensityUtil.toEmojis(emotions);

        // The emojis must be attached before startPackageDownload, because the loader is handed
        // the package object itself.
        activity.emojiPackage.setEmojis(activity.emojis);
        EmojiRemoteLoader.getInstance().startPackageDownload(activity.emojiPackage);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        LogUtil2.logInfo("errorcode=" + errorCode + " " + errorMessage + " when " +
                "getPackageDetail");
        // Together, state 0, the download label, re-enabling and the download colors reverse what
        // EmojiDetailDownloadClickListener set, so the user can tap again.
        activity.downloadButton.setState(0);
        activity.downloadButton.setButtonText(
                StringResources.ResourceKeys.download);
        activity.downloadButton.setEnabled(true);
        activity.downloadButton
                .setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_download", 0xFF1AC6DF));
        activity.downloadButton
                .setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_download", 0xFFBCBCBC));
        activity.downloadButton
                .setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_download", 0xFFFFFFFF));
    }
}
