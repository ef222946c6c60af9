/*
 * Mirrors a package download's state on the emoji detail screen's download button. A downloading
 * task disables the button and shows its progress. A finished task gives the button a disabled
 * downloaded look and marks the package's download state. A failed task restores an enabled
 * download button, and other states change nothing.
 */
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.download.DownloadTask;
import com.ixdetec.bqmmsdk.download.StateObserver;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

final class EmojiDetailDownloadListener extends StateObserver {

	private DTStoreEmojiDetailActivity activity;
	private float progress;

	EmojiDetailDownloadListener(DTStoreEmojiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyUpdate(DownloadTask task) {
		// Does nothing while the screen holds no package; matching by guid lets tasks for other
		// packages pass through untouched.
		if (activity.emojiPackage == null || !task.getEmojiPackage().getGuid().equals(activity.emojiPackage.getGuid())) {
			return;
		}

		if (task.state.equals(DownloadTask.DownloadState.DOWNLOADING)) {
			activity.downloadButton.setEnabled(false);
			activity.downloadButton.setState(1);

			// Math.round(progress * 100) below turns a ratio such as 0.75 into a shown 75.
			progress = task.getProgress() / task.getTotal();

			activity.downloadButton.setProgress(StringResources.ResourceKeys.downloading,
						Math.round(progress * 100));

			activity.downloadButton.setProgressStartColor(ResourceHelper
					.getColor2("bqmm_emoji_detail_download_button_progress_color",
							0xffffffff));
			activity.downloadButton.setProgressEndColor(ResourceHelper
					.getColor2(
							"bqmm_emoji_detail_download_button_progress_background_color",
							0xffffffff));
		} else if (task.state.equals(DownloadTask.DownloadState.DONE)) {
			progress = 0;

			activity.downloadButton.setProgress(StringResources.ResourceKeys.downloadComplete, progress);
			
			activity.downloadButton.setButtonText(StringResources.ResourceKeys.downloaded);

			activity.downloadButton
					.setTextColor(ResourceHelper
							.getColor2(
									"bqmm_download_button_text_color_downloaded",
									-4408132));
			activity.downloadButton
					.setBorderColor(ResourceHelper
							.getColor2(
									"bqmm_download_button_border_color_downloaded",
									-4408132));
			activity.downloadButton
					.setBackgroundColor(ResourceHelper
							.getColor2(
									"bqmm_download_button_background_color_downloaded",
									0xffffffff));
			activity.downloadButton.setState(0);
			activity.downloadButton.setEnabled(false);
			// Marks the held package as downloaded with state "1", the same field
			// PackageItemClickListener sets to "0" when it is null.
			activity.emojiPackage.setDownstate("1");
		} else if (task.state.equals(DownloadTask.DownloadState.FAIL)) {
			activity.downloadButton.setState(0);

			activity.downloadButton.setButtonText("下载");

			activity.downloadButton
					.setTextColor(ResourceHelper
							.getColor2(
									"bqmm_download_button_text_color_download",
									-15022369));
			activity.downloadButton
					.setBorderColor(ResourceHelper
							.getColor2(
									"bqmm_download_button_border_color_download",
									-4408132));
			activity.downloadButton
					.setBackgroundColor(ResourceHelper
							.getColor2(
									"bqmm_download_button_background_color_download",
									0xffffffff));
			// Re-enabled only on failure, so the user can start the download again.
			activity.downloadButton.setEnabled(true);
		}
	}
}
