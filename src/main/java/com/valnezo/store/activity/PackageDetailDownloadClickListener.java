/*
 * Begins downloading the package shown on the detail screen. After the connectivity checks it
 * attaches the activity's emojis to the package and starts the loader. It then switches the
 * download button to its disabled in-progress look and reports the event. PackageDownloadListener
 * updates this same button as download tasks change state.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.baseframe.util.NetworkUtil;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.event.EventReporter.EventType;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

final class PackageDetailDownloadClickListener implements View.OnClickListener {

    // 反向持有DTStorePackageDetailActivity，注意内存泄漏
    private DTStorePackageDetailActivity activity;
    PackageDetailDownloadClickListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Mobile-only connectivity is rejected before the general availability check, so that case
        // gets its own tip.
        if (ConnectionUtil.isMobileNetworkOnly()) {
            ConnectionUtil.showToast(activity.context, StringResources.ResourceKeys
                    .mobileNetworkTip);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ConnectionUtil.showToast(activity, StringResources.ResourceKeys.networkUnavailable);
            return;
        }

        // When the emoji list is empty, nothing happens and no message is shown.
        // PackageDetailFindCallback fills this list from the package, or from the DAO when the
        // package has none.
        if (activity.emojis.size() > 0) {
            activity.emojiPackage.setEmojis(activity.emojis);
            EmojiRemoteLoader.getInstance().startPackageDownload(activity.emojiPackage);
            activity.downloadButton.setState(1);
            activity.downloadButton.setProgress(StringResources.ResourceKeys.download, 0.0f);
            activity.downloadButton.setEnabled(false);
            activity.downloadButton.setTextColor(ResourceHelper.getColor
                    ("bqmm_download_button_text_color_download", 0xFF1AC6DF));
            activity.downloadButton.setBorderColor(ResourceHelper.getColor
                    ("bqmm_download_button_border_color_download", 0xFFBCBCBC));
            activity.downloadButton.setBackgroundColor(ResourceHelper.getColor
                    ("bqmm_download_button_background_color_download", 0xFFFFFFFF));

            final BQMMEventParam param = new BQMMEventParam();
            param.setPackageId(activity.emojiPackage.getGuid());
            EventReporter.countWithParam(EventType.downloadPackageOnPackageDetailPage.toString(), param);
        }
    }
}
