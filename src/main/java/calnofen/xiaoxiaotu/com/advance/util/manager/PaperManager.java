/*
 * Unpacks a paper zip into two places: a folder beside the zip and files/cache/paper/<zip name>/.
 * Each extraction is retried once, and savePaper returns true if either one succeeded.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;

public class PaperManager {
	private static PaperManager instance = null;
	private String cachePath = "";
	private String logTag = "PaperManager";

	/**
	 * The constructor is public, so instances can also be made outside getPaperManager.
	 */
	public PaperManager(Context context) {
		cachePath = context.getFilesDir().getPath() + "/cache/paper/";
	}

	public static PaperManager getPaperManager(Context context) {
		if (instance == null)
			instance = new PaperManager(context.getApplicationContext());
		return instance;
	}

	public boolean savePaper(String zipFolderPath) {
		boolean result;
		LogUtil.d(logTag, "unZipfile=" + zipFolderPath);

		String unZipfile = StringUtil.getPreSubString(zipFolderPath, ".") + "/";

		XxtZip zip = new XxtZip(2049);
		result = zip.unZip2(zipFolderPath, unZipfile);

		if (!result) {
			result = zip.unZip2(zipFolderPath, unZipfile);
		}
		boolean firstResult = result;

		// E.g. "/x/p3.zip" yields "p3", giving cachePath + "p3/".
		String temp = zipFolderPath.substring(
				zipFolderPath.lastIndexOf("/") + 1,
				zipFolderPath.lastIndexOf("."));
		unZipfile = cachePath + temp + "/";
		// 解压到应用程序包
		result = zip.unZip2(zipFolderPath, unZipfile);

		if (!result) {
			result = zip.unZip2(zipFolderPath, unZipfile);
		}
		return firstResult || result;
	}

}
