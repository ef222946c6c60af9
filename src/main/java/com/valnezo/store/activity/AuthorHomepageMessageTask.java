package com.valnezo.store.activity;

import android.os.Message;

/**
 * Collects package images, then hands them to the activity's handler as message 74502.
 */
final class AuthorHomepageMessageTask implements Runnable {

	private DTStoreAuthorHomepageActivity activity;

	AuthorHomepageMessageTask(DTStoreAuthorHomepageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		// collectPackageImages runs on whatever thread executes this task. Only the result goes
		// through the handler.
		msg.obj = activity.collectPackageImages();
		msg.what = 74502;
		activity.handler.sendMessage(msg);
	}
}
