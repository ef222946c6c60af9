/*
 * Starts downloading the previewed package when its button is tapped, after checking the
 * connection. Network problems only show a toast; a tap before the package detail has loaded is
 * ignored. A started download puts the button into its progress state and reports an event.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;

import com.ixdetec.baseframe.util.NetworkUtil;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

final class PreloadClickListener implements View.OnClickListener {
    
    private EmojiPackagePageFragment fragment;
    
    PreloadClickListener(EmojiPackagePageFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        // On a mobile connection only the mobile network tip is shown and no download starts.
        if (ConnectionUtil.isMobileNetworkOnly()) {
            ConnectionUtil.showToast(fragment.activity, StringResources.ResourceKeys.mobileNetworkTip);
        } else if (!NetworkUtil.isNetworkAvailable(fragment.activity)) {
            ConnectionUtil.showToast(fragment.activity, StringResources.ResourceKeys.networkUnavailable);
        } else if (fragment.emojis != null && fragment.emojis.size() != 0) {
            // The full list is attached so the download covers the whole package, not just the
            // previewed page.
            fragment.emojiPackage.setEmojis(fragment.emojis);
            EmojiRemoteLoader.getInstance();
            EmojiRemoteLoader.startPackageDownload(fragment.emojiPackage);
            fragment.downloadButton.setState(1);
            fragment.downloadButton.setProgress(StringResources.ResourceKeys.downloading, -1.0F);
            // Disabled until DownloadObserver re-enables it on done or failure, so repeated taps
            // start no second download.
            fragment.downloadButton.setEnabled(false);
            fragment.downloadButton.setTextColor(-15022369);
            // Reports the download event with the package guid.
            BQMMEventParam param = new BQMMEventParam();
            param.setPackageId(fragment.emojiPackage.getGuid());
            EventReporter.countWithParam(EventReporter.EventType.downloadPreloadPackage.toString(), param);
        }
    }
}
