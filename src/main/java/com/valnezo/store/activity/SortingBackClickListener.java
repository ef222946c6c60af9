/*
 * Back button on the sorting screen: leaves through normal back navigation and does not write the
 * dragged order itself.
 */
package com.valnezo.store.activity;

import android.view.View;

final class SortingBackClickListener implements View.OnClickListener {

	private DTStorePackageSortingActivity activity;

	SortingBackClickListener(DTStorePackageSortingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
