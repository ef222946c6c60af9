/*
 * Fills in the cached path of one Emoji, either its thumbnail or its full image, from the emoji's
 * package id and guid. The updated emoji is then saved through EmojiDao.
 */
package com.ixdetec.bqmmsdk.task;

import android.content.Context;

import com.ixdetec.baseframe.util.FileUtils2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

public final class EmojiPathTask implements Runnable {
	private Emoji emoji;
	private Context context;
	private int imageType;

	public EmojiPathTask(Context context, Emoji emoji, int imageType) {
		this.context = context;
		this.emoji = emoji;
		this.imageType = imageType;
	}

	@Override
	public final void run() {
		// type 1 is the thumbnail, any other value the full image
		if (imageType == 1) {
			emoji.setPathofThumb(FileUtils2.getEmojiCachePath(context, emoji.getPackageId(), emoji.getGuid(),
					1));
		} else {
			emoji.setPathofImage(FileUtils2.getEmojiCachePath(context, emoji.getPackageId(), emoji.getGuid(),
					2));
		}
		// The emoji is saved in both branches, so each run persists exactly one newly set path.
		EmojiDao.getInstance().saveEmoji(emoji);
	}
}
