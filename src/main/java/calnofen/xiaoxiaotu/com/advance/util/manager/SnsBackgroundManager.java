/*
 * Serves one background bitmap per md5 key from three tiers: a one-entry in-memory SparseArray, a
 * per-contact folder under the app's internal files directory, and a per-contact folder under
 * SystemUtil.getCacheFolder(). getSnsBackgroundManager returns one shared instance and re-points
 * both folders at the given contactsId on every call, so later reads and saves use the most recent
 * caller's contact. A hit in the external folder is copied into the internal folder and into
 * memory. Both save methods write to memory and to both folders.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class SnsBackgroundManager {

	private static SnsBackgroundManager instance = null;
	
	private String tag = "SnsBackgroundManager";
	private String cachePath, sdCachePath;
	/**
	 * Keyed by md5.hashCode(). putBitmapToCache clears it before each put, so it holds at most one
	 * bitmap.
	 */
	private SparseArray<Bitmap> bitmapCache;
	
	private SnsBackgroundManager(){
		bitmapCache = new SparseArray<>();
	}
	
	public static SnsBackgroundManager getSnsBackgroundManager(Context context, int contactsId) {
		if (instance == null) {
			instance = new SnsBackgroundManager();
		}
		
		// Runs even when the instance already exists, so cachePath and sdCachePath switch to this
		// contactsId before the instance is returned.
		instance.initCacheDirs(context.getApplicationContext(), contactsId);
		
		return instance;
	}
	
	/**
	 * 先查内存缓存，再查本地目录，最后查SD卡目录
	 */
	public Bitmap getBackground(String md5) {
		
		LogUtil.d(tag, "url=" + md5);
		
		if (ActivityLib.isEmpty(md5)) {
			return null;
		}
		
		Bitmap bitmap = getBitmapFromCache(md5);
		
		if(bitmap != null){
			return bitmap;
		}
		
		String filePath = cachePath + md5;
		
		bitmap = XxtBitmapUtil.getBitmapFromSD(filePath);
		
		if(bitmap != null){
			
			putBitmapToCache(md5, bitmap);

			return bitmap;
		}
		
		// Only reached after both memory and internal storage miss. A hit here is copied into
		// cachePath, so the next memory miss is served from internal storage.
		bitmap = XxtBitmapUtil.getBitmapFromSD(sdCachePath + md5);

		if(bitmap == null){
			return null;
		}
		
		XxtBitmapUtil.saveBitmapToSD(bitmap, filePath);

		putBitmapToCache(md5, bitmap);
		
		return bitmap;
	}

	/**
	 * 保存图片
	 */
	public void saveBackground(String md5, Bitmap bitmap) {

		if(bitmap == null){
			return;
		}
		
		putBitmapToCache(md5, bitmap);

		XxtBitmapUtil.saveBitmapToSD(bitmap, cachePath + md5);
		XxtBitmapUtil.saveBitmapToSD(bitmap, sdCachePath + md5);
	}

	/**
	 * 保存图片
	 */
	public void saveBackground(String md5, String filePath) {

		LogUtil.d(tag, "url=" + md5 + "&&path=" + filePath);
		
		Bitmap bitmap = XxtBitmapUtil.getBitmapFromSD(filePath);
		
		if(bitmap == null){
			return;
		}
		
		putBitmapToCache(md5, bitmap);

		XxtBitmapUtil.saveBitmapToSD(bitmap, cachePath + md5);
		XxtBitmapUtil.saveBitmapToSD(bitmap, sdCachePath + md5);
	}
	
	/**
	 * 从缓存中读取图片
	 */
	public Bitmap getBitmapFromCache(String md5) {
		return bitmapCache.get(md5.hashCode());
	}

	private void initCacheDirs(Context context, int contactsId) {

		cachePath = context.getFilesDir().getPath() + "/cache/" + contactsId + "/background/";
		sdCachePath = SystemUtil.getCacheFolder() + contactsId + "/background/";

		FileUtil.makesureFileExist(cachePath);
		FileUtil.makesureFileExist(sdCachePath);
	}
	
	// 缓存图片

	private void putBitmapToCache(String md5, Bitmap bitmap) {
		// Only the most recent background stays in memory; older ones are reloaded from disk.
		bitmapCache.clear();
		bitmapCache.put(md5.hashCode(), bitmap);
	}

}
