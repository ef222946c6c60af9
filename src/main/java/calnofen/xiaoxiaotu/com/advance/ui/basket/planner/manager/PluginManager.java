/*
 * Unpacks a plugin archive beside itself and into the private cache/plugin directory, through one
 * instance created on first request.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;

public class PluginManager {
	private String cachePath = "";
	private static PluginManager instance;

	private PluginManager(Context context) {
		if (context.getFilesDir() != null) {
			cachePath = context.getFilesDir().getPath() + "/cache/plugin/";
		}
	}

	public static PluginManager getPluginManager(Context context) {
		if (instance == null) {
			instance = new PluginManager(context);
		}
		return instance;
	}

	/**
	 * Returns true if either the folder beside the archive or the cache folder was extracted, each
	 * after at most two tries.
	 */
	public boolean savePlugin(String unZipfile) {
		boolean flag = false;
		String destFile = StringUtil.getPreSubString(unZipfile, ".") + "/";
		XxtZip zip;
		zip = new XxtZip(2049);
		flag = zip.unZip2(unZipfile, destFile);
		if (!flag) {
			flag = zip.unZip2(unZipfile, destFile);
		}
		// A path with no dot makes the end index -1, so substring throws before the cache
		// extraction starts.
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
