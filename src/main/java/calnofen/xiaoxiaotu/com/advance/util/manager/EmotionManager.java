/*
 * Turns an emotion URL into a decoded GifDrawable and unpacks emotion zip packs. getGifEmotion
 * strips the emotion-folder prefix from the URL and uses the rest as a relative key. It then
 * checks the in-memory cache, then the copy under files/cache/emotion/, then the copy in the
 * emotion folder itself. A hit in the emotion folder also starts a DownEmotionManagerAsyncTask for
 * that pack's zip. saveEmotion fills the private cache that getGifEmotion reads second.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;

import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;
import calnofen.xiaoxiaotu.com.advance.util.task.DownEmotionManagerAsyncTask;

import pl.droidsonroids.gif.GifDrawable;

public class EmotionManager {
	/**
	 * Lazily created singleton; it keeps the application context, so the instance does not hold on
	 * to the caller's activity.
	 */
	private static EmotionManager instance = null;

	private Context context;
	/**
	 * Keys are String.hashCode() of the relative path, not the path itself; see
	 * getCached/putCached.
	 */
	private SparseArray<Object> cache;
	private String cachePath = "";
	private String logTag = "EmotionManager";

	private EmotionManager(Context context) {
		this.context = context;
		cache = new SparseArray<Object>();
		cachePath = context.getFilesDir().getPath() + "/cache/emotion/";
	}

	public static EmotionManager getEmotionManager(Context context) {
		if (instance == null)
			instance = new EmotionManager(context.getApplicationContext());
		return instance;
	}

	public GifDrawable getGifEmotion(String url) {
		LogUtil.d(logTag, "url=" + url);

		GifDrawable gif = null;

		if (ActivityLib.isEmpty(url)) {
			return gif;
		}
		String temp = SystemUtil.getEmotionFolder();
		// Only the lengths are compared; a URL at least as long as the folder path passes even if
		// it does not start with it.
		if (temp.length() > url.length()) {
			return gif;
		}
		// Drops exactly the folder prefix, e.g. "<folder>pack1/smile.gif" becomes
		// "pack1/smile.gif".
		url = url.substring(temp.length());
		gif = (GifDrawable) getCached(url);
		LogUtil.d(logTag, "url 1=" + gif);

		if (null == gif) {
			String path = cachePath + url;

			LogUtil.d(logTag, "dataPath=" + path);
			try {
				// 应用缓存
				gif = new GifDrawable(path);
			} catch (IOException e) {
				// A failed decode leaves gif null, which sends control to the emotion-folder
				// fallback below.
				e.printStackTrace();
			}
			LogUtil.d(logTag, "url 2=" + gif);

			if (null != gif) {
				putCached(url, gif);
			} else {
				// SD卡缓存
				String SDPath = SystemUtil.getEmotionFolder() + url;
				LogUtil.d(logTag, "SDPath=" + SDPath);
				try {
					gif = new GifDrawable(SDPath);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (gif != null) {
					// The pack zip is named after the first path segment, e.g. "pack1/smile.gif"
					// gives "<folder>pack1.zip"; a key with no "/" makes substring(0, -1) throw
					// StringIndexOutOfBoundsException.
					String zipFile = SystemUtil.getEmotionFolder()
							+ url.substring(0, url.indexOf("/")) + ".zip";
					DownEmotionManagerAsyncTask task = new DownEmotionManagerAsyncTask(
							context, null);
					task.execute(zipFile);
					putCached(url, gif);
				}
			}
		}
		return gif;
	}

	public boolean saveEmotion(String zipFolderPath) {
		boolean result = false;
		LogUtil.d(logTag, "unZipfile=" + zipFolderPath);

		// First target: a folder beside the zip, with a trailing slash added.
		String unZipfile = StringUtil.getPreSubString(zipFolderPath, ".") + "/";

		XxtZip zip = new XxtZip(2049);
		// Each extraction gets exactly one retry if it returns false.
		result = zip.unZip2(zipFolderPath, unZipfile);

		if (!result) {
			result = zip.unZip2(zipFolderPath, unZipfile);
		}
		boolean firstResult = result;

		// Takes the bare zip name, e.g. "/x/pack1.zip" gives "pack1", so files land under
		// cachePath + "pack1/". That is the path getGifEmotion tries second.
		String temp = zipFolderPath.substring(
				zipFolderPath.lastIndexOf("/") + 1,
				zipFolderPath.lastIndexOf("."));
		unZipfile = cachePath + temp + "/";
		// 解压到应用程序包
		result = zip.unZip2(zipFolderPath, unZipfile);

		if (!result) {
			result = zip.unZip2(zipFolderPath, unZipfile);
		}

		// Reports success if either the side-by-side or the private extraction worked.
		return firstResult || result;
	}

	/**
	 * Returns null on a miss, which getGifEmotion treats as "not decoded yet".
	 */
	private Object getCached(String key) {
		return cache.get(key.hashCode());
	}

	private void putCached(String key, Object value) {
		cache.put(key.hashCode(), value);
	}

}
