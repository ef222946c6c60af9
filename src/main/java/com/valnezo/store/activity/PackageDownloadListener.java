/*
 * Keeps the package detail screen's download button in step with download task updates. Each
 * update is matched to the screen's package by guid, and updates for other packages are ignored.
 * DOWNLOADING shows a disabled button with a percentage. DONE shows a disabled "downloaded" button
 * and marks the package as downloaded. FAIL restores an enabled download button, and any other
 * state changes nothing.
 */
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.download.DownloadTask;
import com.ixdetec.bqmmsdk.download.StateObserver;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

final class PackageDownloadListener extends StateObserver {
    // 反向持有DTStorePackageDetailActivity，注意内存泄漏
    private DTStorePackageDetailActivity activity;
    PackageDownloadListener(DTStorePackageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyUpdate(DownloadTask downloadTask) {
        // The task package's guid is the receiver of equals, so it must not be null. The screen's
        // emojiPackage must be set, but its guid may be null, in which case the update simply does
        // not match.
        if (downloadTask.getEmojiPackage().getGuid().equals(activity.emojiPackage.getGuid())) {

            if (downloadTask.state.equals(DownloadTask.DownloadState.DOWNLOADING)) {
                activity.downloadButton.setEnabled(false);
                activity.downloadButton.setState(1);
                // The fraction is the task's progress divided by its total; it is multiplied by
                // 100 and rounded to give the percentage shown on the button.
                float progress = downloadTask.getProgress() / downloadTask.getTotal();
                activity.downloadButton.setProgress(
                        StringResources.ResourceKeys.downloading,
                        Math.round(progress * 100));

                // The progress start and end colors are applied again on every DOWNLOADING update,
                // after the progress value is set.
                activity.downloadButton.setProgressStartColor(ResourceHelper.getColor
                        ("bqmm_emoji_package_detail_download_button_progress_color", 0xFFFFFFFF));
                activity.downloadButton.setProgressEndColor(ResourceHelper.getColor
                        ("bqmm_emoji_package_detail_download_button_progress_background_color", 0xFFFFFFFF));

            } else if (downloadTask.state.equals(
                    DownloadTask.DownloadState.DONE)) {
                // On DONE the state returns to 0 but the button stays disabled, so a finished
                // package can't be downloaded again from this screen. Downstate "1" is the same
                // value BannerClickListener gives packages that have stored emojis.
                activity.downloadButton.setProgress(
                        StringResources.ResourceKeys.downloadComplete,
                        0.0f);
                activity.downloadButton.setButtonText(
                        StringResources.ResourceKeys.downloaded);
                activity.downloadButton
                        .setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_downloaded", 0xFFBCBCBC));
                activity.downloadButton
                        .setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_downloaded", 0xFFBCBCBC));
                activity.downloadButton
                        .setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_downloaded", 0xFFFFFFFF));
                activity.downloadButton.setState(0);
                activity.downloadButton.setEnabled(false);
                activity.emojiPackage.setDownstate("1");

            } else if (downloadTask.state.equals(
                    DownloadTask.DownloadState.FAIL)) {
                // On FAIL the button is re-enabled with the download colors so the user can start
                // the download again.
                activity.downloadButton.setState(0);
                activity.downloadButton
                        .setButtonText("下载");
                activity.downloadButton
                        .setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_download", 0xFF1AC6DF));
                activity.downloadButton
                        .setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_download", 0xFFBCBCBC));
                activity.downloadButton
                        .setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_download", 0xFFFFFFFF));
                activity.downloadButton.setEnabled(true);
            }

        }

    }

}
