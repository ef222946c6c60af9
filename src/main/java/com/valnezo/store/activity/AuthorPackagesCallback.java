/*
 * Receives the author's package list and stores it in the activity's category. It then registers
 * the activity as an EmojiPackageManager observer and starts loading downloaded packages; a
 * failure is ignored.
 */
package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;

import java.util.List;

final class AuthorPackagesCallback implements EmojiPackage.FindManyCallback {

	private DTStoreAuthorHomepageActivity activity;

	AuthorPackagesCallback(DTStoreAuthorHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<EmojiPackage> list) {
		activity.category.setEmojiPackages(list);

		EmojiPackageManager.getInstance().addObserver(activity);

		DTStoreAuthorHomepageActivity.loadDownloadedPackages(activity);
	}

	@Override
	public void onFailure(String msg) {
	}
}
