/*
 * Click handler for the author homepage back button: it runs the activity's normal back
 * navigation, then counts a back-click event through EventReporter.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.event.EventReporter;

final class AuthorHomepageBackClickListener implements View.OnClickListener {

	private DTStoreAuthorHomepageActivity activity;

	AuthorHomepageBackClickListener(DTStoreAuthorHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		EventReporter.count(EventReporter.EventType.clickBackOnPackageDetailPage.toString());
	}
}
