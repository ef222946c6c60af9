/*
 * Sets either the cached thumbnail path or the full-image path on a WebEmoji, from its package id
 * and guid. Unlike EmojiPathTask, it saves nothing afterwards.
 */
package com.ixdetec.bqmmsdk.task;

import android.content.Context;

import com.ixdetec.baseframe.util.FileUtils2;
import com.ixdetec.bqmmsdk.bean.WebEmoji;

public final class WebEmojiPathTask implements Runnable {
	private WebEmoji webEmoji;
	private Context context;
	private int imageType;

	public WebEmojiPathTask(Context context, WebEmoji webEmoji, int imageType) {
		this.context = context;
		this.webEmoji = webEmoji;
		this.imageType = imageType;
	}

	@Override
	public final void run() {
		// type 1 is the thumbnail, any other value the full image
		if (imageType == 1) {
			// Cache type 1 selects the thumbnail path, and type 2 the full image.
			webEmoji.setPathofThumb(FileUtils2.getEmojiCachePath(context, webEmoji.getPackageId(), webEmoji.getGuid(),
					1));
		} else {
			webEmoji.setPathofImage(FileUtils2.getEmojiCachePath(context, webEmoji.getPackageId(), webEmoji.getGuid(),
					2));
		}
	}
}
