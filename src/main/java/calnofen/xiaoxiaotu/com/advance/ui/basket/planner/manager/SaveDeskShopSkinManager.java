/*
 * Unpacks a desk skin archive into a folder beside it and into the private cache/desk_skin
 * directory, through one instance created on first request. The save method and log tag carry the
 * names TagStickerManager and saveTagStickerPaper, which belong to another manager, but the target
 * directory here is desk_skin.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;

public class SaveDeskShopSkinManager {

	private String cachePath;
	private String logTag = "TagStickerManager";
	private Context context;
	private static SaveDeskShopSkinManager instance;

	private SaveDeskShopSkinManager(Context context) {
		this.context = context;
		if (this.context.getFilesDir() != null) {
			cachePath = this.context.getFilesDir().getPath()
					+ "/cache/" + "desk_skin/";
		}
	}

	public static SaveDeskShopSkinManager getSavaDeskShopSkinManager(
			Context context) {
		if (instance == null) {
			instance = new SaveDeskShopSkinManager(context);
		}
		return instance;
	}

	/**
	 * Each of the two extractions gets at most two tries, and the method reports true if either
	 * one worked.
	 */
	public boolean saveTagStickerPaper(String unZipfile) {
		boolean flag = false;
		String destFile = StringUtil.getPreSubString(unZipfile, ".") + "/";
		XxtZip zip;
		zip = new XxtZip(2049);
		// Logs the source and derived destination paths before extracting, so failures can be
		// matched to paths.
		LogUtil.d(logTag, "unZipfile==" + unZipfile);
		LogUtil.d(logTag, "destFile==" + destFile);
		flag = zip.unZip2(unZipfile, destFile);
		if (!flag) {
			flag = zip.unZip2(unZipfile, destFile);
		}
		// From /sdcard/dl/skin2.zip this takes skin2, giving <files>/cache/desk_skin/skin2/.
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
