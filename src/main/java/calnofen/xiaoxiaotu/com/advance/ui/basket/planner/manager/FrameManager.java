/*
 * Unpacks a frame archive beside itself and into the private cache/frame directory, using one
 * instance created on first request from the given context.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;

public class FrameManager {
	private String cachePath = "";
	private String logTag = "PlannerPaperManager";
	private static FrameManager instance;

	private FrameManager(Context context) {
		if (context.getFilesDir() != null) {
			cachePath = context.getFilesDir().getPath() + "/cache/frame/";
		}
	}

	public static FrameManager getFrameManager(Context context) {
		if (instance == null) {
			instance = new FrameManager(context);
		}
		return instance;
	}

	/**
	 * Each extraction is tried at most twice, and the result is true when either target was
	 * filled.
	 */
	public boolean saveFrame(String unZipfile) {
		boolean flag = false;
		String destFile = StringUtil.getPreSubString(unZipfile, ".") + "/";
		XxtZip zip;
		zip = new XxtZip(2049);
		flag = zip.unZip2(unZipfile, destFile);
		if (!flag) {
			flag = zip.unZip2(unZipfile, destFile);
		}
		// For /sdcard/dl/f01.zip the name is f01, so the cache copy lands in
		// <files>/cache/frame/f01/.
		String str = unZipfile.substring(unZipfile.lastIndexOf("/") + 1,
				unZipfile.lastIndexOf("."));
		String cachedFile = cachePath + str + "/";
		boolean flag2;
		flag2 = zip.unZip2(unZipfile, cachedFile);
		if (!flag2) {
			flag2 = zip.unZip2(unZipfile, cachedFile);
		}
		return flag || flag2;
	}
}
