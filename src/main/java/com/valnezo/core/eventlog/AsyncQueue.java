/*
 * Runs the saving and uploading of items in order on the background looper through a QueueHandler,
 * while subclasses supply the storage and the upload. The uploading flag lets only one upload be
 * pending or in flight at a time. scheduleUpload sets the flag. It is cleared either by the
 * handler when it skips the upload, or by the UploadTicket given to uploadItems once that upload
 * ends.
 */
package com.valnezo.core.eventlog;

import android.os.Handler;
import android.os.Message;

import com.valnezo.executor.BackgroundThreads;
import com.valnezo.preference.LocalStore;
import com.valnezo.preference.LocalStore.StoreKey;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncQueue<E, K> {
	
	/**
	 * Handed to uploadItems; one of its two methods must be called when the upload ends, otherwise
	 * the flag stays set and every later scheduleUpload does nothing.
	 */
	public final class UploadTicket {
		
		private final LocalStore store;
		private final long uploadTime;
		
		private AsyncQueue owner;
		{
			owner = AsyncQueue.this;
		}
		
		UploadTicket(LocalStore store, long uploadTime) {
			this.store = store;
			this.uploadTime = uploadTime;
		}
		
		/**
		 * Stores the time the handler captured when it started this upload, which its 6-second and
		 * one-day checks later measure from.
		 */
		public final void markUploaded() {
			store.put(StoreKey.EVENT_UPLOAD_TIME, uploadTime);
			owner.uploading.set(false);
		}
		
		/**
		 * Clears the flag without storing a time, so a failed upload may be retried as soon as the
		 * handler's time checks allow.
		 */
		public final void release() {
			owner.uploading.set(false);
		}
	}
	
	final AtomicBoolean uploading = new AtomicBoolean(false);
    
    private final Handler handler;
    {
    	handler = new QueueHandler(
    			this, BackgroundThreads.backgroundHandler.getLooper());
    }
	
	public final void saveItem(E item) {
		Message msg = handler.obtainMessage(QueueHandler.PERSIST, item);
		handler.sendMessage(msg);
	}
	
	/**
	 * Queues nothing and returns at once when an upload is already pending or running.
	 */
	public final void scheduleUpload(K config) {
		if (uploading.compareAndSet(false, true)) {
			handler.obtainMessage(QueueHandler.UPLOAD, config).sendToTarget();
		}
	}

	public abstract void persistItem(Object item);
	
	protected abstract int getPendingCount();
	
	protected abstract void uploadItems(Object config,
			UploadTicket ticket);
}
