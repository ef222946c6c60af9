/*
 * Back button handler for the declaration screen; a click runs the activity's normal back
 * navigation and reports nothing.
 */
package com.valnezo.store.activity;

import android.view.View;

final class DeclarationBackClickListener implements View.OnClickListener {

	private DTStoreServiceDeclarationActivity activity;

	DeclarationBackClickListener(DTStoreServiceDeclarationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
