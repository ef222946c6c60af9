/*
 * Unpacks a tag-sticker archive into a folder beside it and into the private cache/tag_sticker
 * directory. One instance is created on the first request, and its cache root comes from that
 * context's files directory.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;

public class TagStickerManager {
	private String cachePath = "";
	private String logTag = "TagStickerManager";
	private Context context;
	private static TagStickerManager instance;

	private TagStickerManager(Context context) {
		this.context = context;
		if (context.getFilesDir() != null) {
			cachePath = context.getFilesDir().getPath() + "/cache/tag_sticker/";
		}
	}

	public static TagStickerManager getTagStickerManager(Context context) {
		if (instance == null) {
			instance = new TagStickerManager(context);
		}
		return instance;
	}

	/**
	 * Both targets share one XxtZip; each is tried up to twice, and the method returns true if
	 * either extraction succeeded.
	 */
	public boolean saveTagStickerPaper(String unZipfile) {
		boolean flag = false;
		String destFile = StringUtil.getPreSubString(unZipfile, ".") + "/";
		XxtZip zip;
		zip = new XxtZip(2049);
		// Logs the source and the derived destination before extracting, so failures can be
		// matched to paths.
		LogUtil.d(logTag, "unZipfile==" + unZipfile);
		LogUtil.d(logTag, "destFile==" + destFile);
		flag = zip.unZip2(unZipfile, destFile);
		if (!flag) {
			flag = zip.unZip2(unZipfile, destFile);
		}
		// From /sdcard/dl/tag7.zip this takes tag7, so the cache copy goes to
		// <files>/cache/tag_sticker/tag7/; with no dot the call throws.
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
