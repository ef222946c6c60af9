/*
 * Runs ImageRequest.display on the given looper, the main one as ImageRequest builds it, when load
 * sends message 100.
 */
package com.ixdetec.bqmmsdk.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RequestHandler extends Handler {
	private ImageRequest request;

	RequestHandler(ImageRequest request, Looper looper) {
		super(looper);
		this.request = request;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 100:
				this.request.display();
				break;
		}
	}
}
