/*
 * Unpacks a sticker archive beside itself and into the private cache/sticker directory, through
 * one instance created on first request.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;

public class StickerManager {
	private String cachePath = "";
	private String logTag = "PlannerPaperManager";
	private static StickerManager instance;

	private StickerManager(Context context) {
		if (context.getFilesDir() != null) {
			cachePath = context.getFilesDir().getPath() + "/cache/sticker/";
		}
	}

	public static StickerManager getStickerManager(Context context) {
		if (instance == null) {
			instance = new StickerManager(context);
		}
		return instance;
	}

	/**
	 * Tries each of the two extractions at most twice and returns true if either succeeded.
	 */
	public boolean saveStickerPaper(String unZipfile) {
		boolean flag = false;
		String destFile = StringUtil.getPreSubString(unZipfile, ".") + "/";
		XxtZip zip;
		zip = new XxtZip(2049);
		flag = zip.unZip2(unZipfile, destFile);
		if (!flag) {
			flag = zip.unZip2(unZipfile, destFile);
		}
		// For /sdcard/dl/st5.zip the name is st5, giving the cache folder
		// <files>/cache/sticker/st5/.
		String str = unZipfile.substring(unZipfile.lastIndexOf("/") + 1,
				unZipfile.lastIndexOf("."));
		String cachedFile = cachePath + str + "/";
		// Logs the cache target under the tag PlannerPaperManager, so these lines appear mixed
		// with that manager's tag.
		LogUtil.d(logTag, cachedFile);
		boolean flag2;
		flag2 = zip.unZip2(unZipfile, cachedFile);
		if (!flag2) {
			flag2 = zip.unZip2(unZipfile, cachedFile);
		}
		return flag || flag2;
	}
}
