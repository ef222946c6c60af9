/*
 * Runs AsyncQueue's work on the looper it is built with. A PERSIST message writes one item; an
 * UPLOAD message checks whether an upload is due and, if so, starts it with a new ticket that
 * holds the current time.
 */
package com.valnezo.core.eventlog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valnezo.preference.LocalStore;
import com.valnezo.preference.LocalStore.StoreKey;

final class QueueHandler extends Handler {

	static final int UPLOAD = 100;
	static final int PERSIST = 101;

	private AsyncQueue queue;
	
	QueueHandler(AsyncQueue queue, Looper looper) {
		super(looper);

		this.queue = queue;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case UPLOAD:
				LocalStore store = LocalStore.getInstance();
				long curTime = System.currentTimeMillis();
				long lastUpload = store.get(StoreKey.EVENT_UPLOAD_TIME, 0L);
				
				// Uploads only when the last successful upload was over 6000 ms ago and either
				// more than 200 events wait or a day (86,400,000 ms) has passed; e.g. 10 s after
				// an upload with 150 events pending, the upload is skipped.
				if (curTime - lastUpload > 6000L
						&& (queue.getPendingCount() > EventLogStore.
								LINES_PER_FILE
						|| curTime - lastUpload > 24 * 60 * 60 * 1000L)) {
					// More than 6 seconds
					queue.uploadItems(msg.obj,
							queue.new UploadTicket(store, curTime));
				} else {
					// No ticket was issued to clear the flag set by scheduleUpload, so it is
					// cleared here.
					queue.uploading.set(false);
				}
				break;
			case PERSIST:
				queue.persistItem(msg.obj);
				msg.obj = null;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
