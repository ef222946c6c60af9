package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;

/**
 * On success, hides the progress bar and shows the package.
 */
final class EmojiDetailLoadCallback implements EmojiPackage.FindOneCallback {

	private DTStoreEmojiDetailActivity activity;

	EmojiDetailLoadCallback(DTStoreEmojiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(EmojiPackage pack) {
		activity.progressBar.setVisibility(View.GONE);
		
		activity.emojiPackage = pack;
		activity.updateDownloadState(pack.isIshaddown());
	}

	@Override
	public void onFailure(String msg) {
		LogUtil2.logInfo(msg);
		
		// On failure, reloads the package by its guid and shows the download state with the flag
		// set to true.
		activity.loadPackageByGuid(activity.emojiCode);
		activity.showLoading();
		activity.updateDownloadState(true);
	}
}
