/*
 * Unpacks a planner-paper archive into a folder beside the archive and into the private
 * cache/planner_paper directory. One shared instance is created on the first request, and its
 * cache root is fixed from that context's files directory.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;

public class PlannerPaperManager {
	private String cachePath = "";
	private String logTag = "PlannerPaperManager";
	private Context context;
	private static PlannerPaperManager instance;

	private PlannerPaperManager(Context context) {
		this.context = context;
		if (context.getFilesDir() != null) {
			cachePath = context.getFilesDir().getPath() + "/cache/planner_paper/";
		}
	}

	public static PlannerPaperManager getPlannerPaperManager(Context context) {
		if (instance == null) {
			instance = new PlannerPaperManager(context);
		}
		return instance;
	}

	/**
	 * Both targets are tried up to twice each with the same XxtZip; true means at least one of the
	 * two folders was extracted.
	 */
	public boolean savePlannerPaper(String unZipfile) {
		boolean flag = false;
		String destFile = StringUtil.getPreSubString(unZipfile, ".") + "/";
		XxtZip zip;
		zip = new XxtZip(2049);
		flag = zip.unZip2(unZipfile, destFile);
		if (!flag) {
			flag = zip.unZip2(unZipfile, destFile);
		}
		// For /sdcard/dl/paper3.zip this gives paper3, so the cache folder is
		// <files>/cache/planner_paper/paper3/.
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
