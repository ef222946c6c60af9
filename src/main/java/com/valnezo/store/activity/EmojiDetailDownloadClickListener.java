/*
 * Begins a package download from the single emoji preview screen. It checks connectivity, asks the
 * activity to load the package detail by guid, switches the download button to its disabled
 * in-progress look and reports the click. The button changes before any package detail arrives.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.baseframe.util.NetworkUtil;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.event.EventReporter.EventType;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

final class EmojiDetailDownloadClickListener implements
        View.OnClickListener {
    // 反向持有DTStoreEmojiDetailActivity，注意内存泄漏
    private DTStoreEmojiDetailActivity activity;
    EmojiDetailDownloadClickListener(
            DTStoreEmojiDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {

        // This check runs first: when only mobile data is available the user gets a tip and
        // nothing starts, even if the guid is valid.
        if (ConnectionUtil.isMobileNetworkOnly()) {
            ConnectionUtil.showToast(activity.context,
                    StringResources.ResourceKeys.mobileNetworkTip);
            return;
        }

        // A null or empty guid leaves nothing to load, so the click is dropped without any
        // message.
        if (activity.emojiPackage.getGuid() == null
                || activity.emojiPackage.getGuid().equals("")) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(activity.context)) {
            ConnectionUtil.showToast(activity.context,
                    StringResources.ResourceKeys.networkUnavailable);
            return;
        }

        // The detail request is made first, then the button goes to state 1 with zero progress and
        // is disabled. That stops repeated taps from sending the request again, and the button
        // stays disabled until something re-enables it.
        activity.loadPackageDetail(activity.emojiPackage.getGuid());
        activity.downloadButton.setState(1);
        activity.downloadButton.setProgress(
                StringResources.ResourceKeys.download,
                0.0f);
        activity.downloadButton.setEnabled(false);
        activity.downloadButton
                .setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_download", 0xFF1AC6DF));
        activity.downloadButton
                .setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_download", 0xFFBCBCBC));
        activity.downloadButton
                .setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_download", 0xFFFFFFFF));

        final BQMMEventParam param = new BQMMEventParam();
        param.setPackageId(activity.emojiPackage.getGuid());
        EventReporter.countWithParam(EventType.downloadPackageOnEmojiPreviewPage.toString(), param);
    }

}
