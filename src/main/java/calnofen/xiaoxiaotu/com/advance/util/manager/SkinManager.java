/*
 * Loads a skin package file as a separate Android Resources object so other code can take
 * resources from it instead of the app's own. The chosen skin is described by a JSON string stored
 * under the "pink_skin" preference key. copySkin writes that key, first copying bundled skins out
 * of the classpath into the skin folder, and then calls loadSkin, which reads the key back, finds
 * the file and builds the Resources. Outcomes are reported only through LoadSkinCallBack, and one
 * shared instance holds the last loaded Resources, path and id.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.ListSkinNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.LoadSkinCallBack;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class SkinManager {

	/**
	 * 0: 默认皮肤
	 */
	private int skinId = 0;

	private Context context;

	/**
	 * Last JSON read by loadSkin, kept even when the load later fails, so getSkinId can still
	 * parse an id from it.
	 */
	private String skinJson;

	/**
	 * Replaced on every successful load; a failed load leaves the previous skin's Resources here.
	 */
	public Resources skinResource;

	private SharedPreferences prefs;

	private static SkinManager instance;

	private String skinPath;

	private SkinManager(Context context) {
		this.context = context;
		this.prefs = OldSPUtil.getSp(context);
	}

	/**
	 * Created on the first call and then always returned, so later callers' contexts are ignored.
	 */
	public static SkinManager getSkinManager(Context context) {
		if (instance == null) {
			instance = new SkinManager(context);
		}
		return instance;
	}

	/**
	 * 加载皮肤资源
	 */
	public void loadSkin(LoadSkinCallBack back) {
		// An empty value means no skin was chosen or copySkin cleared it, and is reported as
		// failure.
		skinJson = SPUtil.getString(context, "pink_skin", "");
		if (ActivityLib.isEmpty(skinJson)) {
			back.loadSkinFail();
			return;
		}
		ListSkinNode skinNode = null;
		try {
			JSONObject json = new JSONObject(skinJson);
			skinNode = new ListSkinNode(json);
		} catch (JSONException e) {
			e.printStackTrace();
			back.loadSkinFail();
			return;
		}
		if (null == skinNode) {
			back.loadSkinFail();
			return;
		}
		String skinApkName = skinNode.skinApkName;
		if (ActivityLib.isEmpty(skinApkName)) {
			back.loadSkinFail();
			return;
		}
		File skin = new File(SystemUtil.getSkinFolder(), skinApkName);
		if (skin.exists()) {
			try {
				skinPath = skin.getAbsolutePath();
				// 构建AssetManager
				AssetManager assetManager = AssetManager.class.newInstance();
				// 当然了这里避免不了使用反射
				Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
				// addAssetPath is not public API, so it is reached through reflection; any failure
				// lands in the catch below as a failed load.
				addAssetPath.invoke(assetManager, skinPath);
				Resources r = context.getResources();
				// Reusing the app's display metrics and configuration makes density and locale
				// qualifiers in the skin resolve as they do for the app.
				skinResource = new Resources(assetManager, r.getDisplayMetrics(), r.getConfiguration());
				if (null != back) {
					if (null != skinResource) {
						if (null != skinNode) {
							// skinId changes only here, after the Resources exist, so a failed
							// load keeps the old id.
							skinId = skinNode.id;
						}
						back.loadSkinSuccess(skinResource);
					} else {
						back.loadSkinFail();
					}
				}
			} catch (Exception e) {
				back.loadSkinFail();
			}
		} else {
			back.loadSkinFail();
		}

	}

	public void copySkin(ListSkinNode node, LoadSkinCallBack callback) {
		// 先读取皮肤的json数据  包含各个url的设定
		SkinUtil.readSkinJson(context, node);

		if (node.isLocal) {// 本地皮肤
			String skinApkName = node.skinApkName;
			// Clearing the key first means a missing asset or failed copy leaves nothing for
			// loadSkin, instead of a stale skin.
			SPUtil.put(context, "pink_skin", "");
			if (ActivityLib.isEmpty(skinApkName)) {
				SPUtil.put(context, "pink_skin", "");
				callback.loadSkinFail();
				return;
			}
			// Bundled skins are copied out to a real file because addAssetPath needs a file path.
			InputStream is = getClass().getResourceAsStream("/assets/skins/" + skinApkName);
			if (null == is) {
				callback.loadSkinFail();
				return;
			}
			File skinFolder = new File(SystemUtil.getSkinFolder());
			if (!skinFolder.exists()) {
				skinFolder.mkdir();
			}
			File to_file = new File(skinFolder, skinApkName);
			writeSkinFile(is, to_file, node, callback);
		} else {// 在线皮肤
			String download_url = node.download_url;
			// The file name is the text after the last slash, e.g. "a/b/blue.apk" gives
			// "blue.apk"; that file must already be in the skin folder or loadSkin fails.
			node.skinApkName = download_url.substring(download_url.lastIndexOf("/") + 1, download_url.length());
			SPUtil.put(context, "pink_skin", node.toJsonString(node));
			loadSkin(callback);
		}
	}

	/**
	 * 将皮肤皮肤包写入文件
	 */
	private void writeSkinFile(InputStream is, File to_file, ListSkinNode node, LoadSkinCallBack back) {
		OutputStream os = null;
		// Set only after the whole stream is written and the output closed, so a partial file is
		// never recorded as the skin.
		boolean written = false;
		try {
			try {
				os = new FileOutputStream(to_file);
			} catch (FileNotFoundException e) {
				back.loadSkinFail();
				e.printStackTrace();
				return;
			}
			try {
				try {
					byte[] buffer = new byte[1024];
					int len;
					while ((len = is.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
					os.flush();
				} finally {
					os.close();
				}
				written = true;
			} catch (Exception e) {
				back.loadSkinFail();
				e.printStackTrace();
			}
		} finally {
			try {
				is.close();
				// If closing the input throws, the skin is neither saved nor loaded.
				if (written) {
					SPUtil.put(context, "pink_skin", node.toJsonString(node));
					loadSkin(back);
				}
			} catch (IOException e) {
				back.loadSkinFail();
				e.printStackTrace();
			}
		}
	}

	/**
	 * 测试皮肤
	 */
	public void loadTestSkin(LoadSkinCallBack back) {
		// A fixed file at the SD card root, loaded without touching preferences or skinId.
		File skin = new File(SystemUtil.getSDCardRoot(), "pink_skin.zip");
		if (skin.exists()) {
			try {
				skinPath = skin.getAbsolutePath();
				// 构建AssetManager
				AssetManager assetManager = AssetManager.class.newInstance();
				// 当然了这里避免不了使用反射
				Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
				addAssetPath.invoke(assetManager, skinPath);
				Resources r = context.getResources();
				skinResource = new Resources(assetManager, r.getDisplayMetrics(), r.getConfiguration());
				if (null != back) {
					if (null != skinResource) {
						back.loadSkinSuccess(skinResource);
					} else {
						back.loadSkinFail();
					}
				}
			} catch (Exception e) {
				back.loadSkinFail();
			}
		} else {
			back.loadSkinFail();
		}
	}

	/**
	 * 获取皮肤的ID
	 */
	public int getSkinId() {
		// Zero or below means no successful load set an id, so it is parsed from the last JSON
		// read; that id is returned but not stored.
		if (skinId <= 0) {
			if (!TextUtils.isEmpty(skinJson)) {
				try {
					JSONObject json = new JSONObject(skinJson);
					ListSkinNode skinNode = new ListSkinNode(json);
					if (null != skinNode) {
						return skinNode.id;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return skinId;
	}


	public interface ISkinUpdate {
		public void updateSkin();
	}

}
