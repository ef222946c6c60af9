/*
 * Unpacks a downloaded desktop archive into the system desktop folder through one shared manager
 * instance, and removes the archive afterwards.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.manager;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;

public class DesktopShopManager {
	private static DesktopShopManager DesktopShopManager;
	private Context mContext;

	private DesktopShopManager(Context context) {
		mContext = context;
	}

	/**
	 * The context from the first call is kept for good; contexts passed on later calls are ignored
	 * because the instance already exists.
	 */
	public static DesktopShopManager getDesktopShopManager(Context context) {
		if (DesktopShopManager == null) {
			DesktopShopManager = new DesktopShopManager(context);
		}
		return DesktopShopManager;
	}
	//解压文件到桌面目录，失败时重试一次，然后删除压缩包
	public boolean saveDesktopShop(String zipPath) {
		boolean unZip;
		String desktopFolder = SystemUtil.getDesktopFolder();
		XxtZip zip = new XxtZip(0x0801);
		unZip = zip.unZip2(zipPath, desktopFolder);
		if (!unZip) {
			unZip = zip.unZip2(zipPath, desktopFolder);
		}
		// Runs after both attempts and whatever their result, so the archive is never deleted
		// between the first try and the retry.
		FileUtil.deleteFile(zipPath);
		return unZip;
	}
}
