/*
 * Retry button handler: hides the failure layout first, then runs loadDeclaration again, which
 * shows the loading view and reloads the page.
 */
package com.valnezo.store.activity;

import android.view.View;

final class DeclarationRetryClickListener implements View.OnClickListener {

	private DTStoreServiceDeclarationActivity activity;

	DeclarationRetryClickListener(DTStoreServiceDeclarationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.failedLayout.setVisibility(View.GONE);
		activity.loadDeclaration();
	}
}
