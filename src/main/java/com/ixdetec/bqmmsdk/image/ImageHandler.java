package com.ixdetec.bqmmsdk.image;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.ImageRecord;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

import java.net.MalformedURLException;
import java.util.Date;
import java.util.List;

final class ImageHandler extends Handler {
	private ImageManager owner;

	ImageHandler(ImageManager owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// Runs startDownload here so that pendingCallbacks stays on this looper's thread.
			case 110:
				ImageManager.ImageCallback2 requestCallback = (ImageManager.ImageCallback2) msg.obj;
				try {
					Bundle bundle = msg.getData();
					//Start download.
					ImageManager.startDownload(bundle.getString("url"), msg.arg1, bundle.getString("stance"), requestCallback, bundle.getString("emojiGuid"), bundle.getString("packageGuid"));
				} catch (MalformedURLException e) {
					// notify the callback of the failure
					Message containerMsg = new Message();
					// A bad URL never reaches the pending list, so only this callback is told of
					// the failure.
					containerMsg.what = 101;
					containerMsg.obj = requestCallback;
					ImageManager.instance.handler.sendMessage(containerMsg);
				}
				break;
			case 101:
				// receiving request to download again
				if(msg.obj instanceof ImageManager.DownloadTask) {
					// download again!
					ImageManager.DownloadTask task = (ImageManager.DownloadTask) msg.obj;
					// Attempts 0, 1 and 2 allow a resubmit, so a URL gets at most four tries.
					if(task.attempts < 3) {
						ImageManager.downloadExecutor.execute(ImageManager.downloadExecutor.newTaskFor(task));
					} else {
						// too many times failed in downloading, notify the callback functions and then remove them all!
						List<ImageManager.ImageCallback2> callbacks = ImageManager.pendingCallbacks.get(task.record.getUrlHash());
						// Removed before the callbacks run, so a callback can start a new request
						// for the same URL.
						ImageManager.pendingCallbacks.delete(task.record.getUrlHash());
						for (ImageManager.ImageCallback2 item : callbacks) {
							item.onFailure();
						}
					}
				} else {
					// get failed again before new request, notify the callback
					ImageManager.ImageCallback2 failedCallback = (ImageManager.ImageCallback2) msg.obj;
					failedCallback.onFailure();
				}
				break;
			case 111:
				// receiving request to notify the downloading task is finished
				ImageRecord record = (ImageRecord) msg.obj;

				// notify the callback functions
				List<ImageManager.ImageCallback2> list = ImageManager.pendingCallbacks.get(record.getUrlHash());
				// Removed before notifying, so requests made from a callback start a new cycle.
				ImageManager.pendingCallbacks.delete(record.getUrlHash());
				for (ImageManager.ImageCallback2 item : list) {
					item.onSuccess(ImageManager.getImageFile(record).getAbsolutePath());
				}

				// update access time
				record.setAccessTime(new Date());
				EmojiDao dao = EmojiDao.getInstance();
				dao.saveImageRecord(record);
				break;
		}
	}
}
