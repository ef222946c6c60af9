/*
 * Bridges ImageManager's result to ImageLoader2. When an image path is ready, it queues the
 * caller's LoadCallback under that path and starts a decode task only for the first caller, so
 * concurrent requests for one file share a single decode. On failure it posts message 202, so that
 * only this caller's onLoadFailed runs on the main thread.
 */
package com.ixdetec.bqmmsdk.cache;

import android.os.Message;

import com.ixdetec.bqmmsdk.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

final class ImageLoadCallback implements ImageManager.ImageCallback2 {
		private ImageLoader2.LoadCallback callback;
		private String path;

		ImageLoadCallback(ImageLoader2.LoadCallback callback, String path) {
			this.callback = callback;
			this.path = path;
		}

		@Override
		public final void onSuccess(String imagePath) {
			synchronized (ImageLoader2.pendingCallbacks) {
				if (ImageLoader2.pendingCallbacks.containsKey(imagePath)) {
					ImageLoader2.pendingCallbacks.get(imagePath).add(this.callback);
				} else {
					List<ImageLoader2.LoadCallback> requests = new ArrayList<ImageLoader2.LoadCallback>();
					requests.add(this.callback);
					ImageLoader2.pendingCallbacks.put(imagePath, requests);

					ImageLoader2.THREAD_POOL.execute(new ImageLoader2.LoadTask(imagePath, this.path));
				}
			}
		}

		@Override
		public final void onFailure() {
			Message message = new Message();
			message.what = 202;
			message.obj = this.callback;
			ImageLoader2.INSTANCE.sendMessage(message);
		}
	}
