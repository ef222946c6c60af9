/*
 * Reacts to package broadcasts. When a package is added, it passes the package name to listeners
 * refreshed under code 41000 through the shared ListenerNode, then unregisters that code.
 * Install-package actions are only logged, and download-complete broadcasts do nothing.
 */
package calnofen.xiaoxiaotu.com.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;

public class ApkInstallReceiver extends BroadcastReceiver
{

	private static final String TAG = "ApkInstallReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))// 此处可以添加定义关于package的特殊操作
		{
			Log.d(TAG, "onReceive: 有应用被添加了");

			if (null != intent.getData())
			{
				RefreshNode node = new RefreshNode();
				// For a package: data URI the scheme-specific part is the package name.
				node.setObj(intent.getData().getSchemeSpecificPart());
				node.setWhat(41000);
				ListenerNode.getListenerNode().refreshListener(node);
			}

			// Unregistration happens whether or not the intent carried data, so a data-less
			// broadcast removes the listener without refreshing it.
			ListenerNode.getListenerNode().unRegisterListener(41000);
		}
		else if (Intent.ACTION_INSTALL_PACKAGE.equals(intent.getAction()))
		{
			Log.d(TAG, "onReceive: 有应用被安装了");
		}
		else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()))
		{// 处理手机DOWNLOAD_COMPLETE广播事件
			
		}
	}
}
