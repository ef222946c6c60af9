/*
 * Runnable that decodes the full image (cache type 2) of one gif in a package into frames using
 * GifDecoder2.
 */
package com.ixdetec.bqmmsdk.task;

import com.ixdetec.baseframe.util.FileUtils2;
import com.ixdetec.bqmmsdk.gif.GifDecoder2;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.io.File;

public final class GifDecodeTask implements Runnable {
	private String gifGuid;
	private String packageId;
	private boolean saveInfo;

	public GifDecodeTask(String gifGuid, String packageId) {
		this.gifGuid = gifGuid;
		this.packageId = packageId;
		// With saveInfo false, decode stores the frames in preferences but writes no WebGifInfo
		// record.
		this.saveInfo = false;
	}

	public GifDecodeTask(String gifGuid, String packageId, boolean saveInfo) {
		this.gifGuid = gifGuid;
		this.packageId = packageId;
		this.saveInfo = true;
	}

	@Override
	public final void run() {
		// decode is static, so the new instance only serves as the call target.
		new GifDecoder2().decode(
				new File(FileUtils2.getEmojiCachePath(BqmmManager.getInstance().getContext(), packageId, gifGuid,
						2)), gifGuid, packageId, saveInfo);
	}
}
