/*
 * Back button handler for the emoji detail screen: runs the activity's normal back navigation,
 * then counts a back click on the emoji preview page through EventReporter.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.ixdetec.bqmmsdk.event.EventReporter;

final class EmojiDetailBackClickListener implements View.OnClickListener {

	private DTStoreEmojiDetailActivity activity;

	EmojiDetailBackClickListener(DTStoreEmojiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		
		EventReporter.count(EventReporter.EventType.clickBackOnEmojiPreviewPage.toString());
	}

}
