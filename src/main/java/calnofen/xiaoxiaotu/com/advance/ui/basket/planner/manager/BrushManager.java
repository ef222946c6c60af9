/*
 * Extracts a brush archive twice: once next to the archive and once under the app's private
 * cache/brush directory. The single shared instance is built on first request and fixes its cache
 * root then. A save counts as successful when either extraction works.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;

public class BrushManager {
	private String cachePath = "";
	private String logTag = "BrushManager";
	private Context context;
	private static BrushManager instance;

	private BrushManager(Context context) {
		this.context = context;
		if (context.getFilesDir() != null) {
			// The cache root stays empty when the files directory is null, so cache targets then
			// become relative paths such as name/.
			cachePath = context.getFilesDir().getPath() + "/cache/brush/";
		}
	}

	public static BrushManager getBrushManager(Context context) {
		if (instance == null) {
			instance = new BrushManager(context);
		}
		return instance;
	}

	public boolean saveBrush(String unZipfile) {
		boolean flag = false;
		String destFile = StringUtil.getPreSubString(unZipfile, ".") + "/";
		XxtZip zip;
		zip = new XxtZip(2049);
		flag = zip.unZip2(unZipfile, destFile);
		if (!flag) {
			flag = zip.unZip2(unZipfile, destFile);
		}
		// From /sdcard/dl/pen01.zip this takes pen01; a path with no dot at all throws
		// StringIndexOutOfBoundsException, since the end index is -1.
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
