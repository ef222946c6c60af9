package com.valnezo.store.activity;

import android.os.Message;

/**
 * Collects the downloaded package guids, then hands them to the activity's handler as message 74502.
 */
final class AuthorHomepageMessageTask implements Runnable {

	private DTStoreAuthorHomepageActivity activity;

	AuthorHomepageMessageTask(DTStoreAuthorHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		// getDownloadedGuids runs on whatever thread executes this task. Only the result goes
		// through the handler.
		msg.obj = DTStoreAuthorHomepageActivity.getDownloadedGuids(activity);
		msg.what = 74502;
		activity.handler.sendMessage(msg);
	}
}
