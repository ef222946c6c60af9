/*
 * Finish button on the sorting screen: if any drop moved a package, the adapter's current list
 * becomes the manager's showing list; the screen then closes through back navigation.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;

final class SortingSaveClickListener implements View.OnClickListener {

	private DTStorePackageSortingActivity activity;

	SortingSaveClickListener(DTStorePackageSortingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog.show();

		if (activity.orderChanged) {
			EmojiPackageManager.getInstance().setShowingPackages(
					activity.adapter.getPackages());
		}

		activity.progressDialog.dismiss();
		activity.onBackPressed();
	}
}
