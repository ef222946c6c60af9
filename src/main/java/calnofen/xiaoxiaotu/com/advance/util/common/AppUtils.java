/*
 * Static helpers around the running app. They read and cache its version and label from the
 * PackageManager, and save the version through JsonUtil. Other helpers track a visit to the app
 * store page for rating in SharedPreferences, start APK installs, and build download requests.
 * Clipboard copy, process name and dex digest lookups are also here. launchAppDetail must run
 * before favourableCommentSuccess, because it stores the timestamp that the later call reads and
 * clears.
 */
package calnofen.xiaoxiaotu.com.advance.util.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.JsonUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class AppUtils
{

	public static final String APPLICATION_ID = "pink.fenfenriji.com";//app包名

	/**
	 * Holds the version name with its ASCII letters removed but not trimmed. An empty value means
	 * it has not been loaded yet, so a failed lookup is retried on the next call.
	 */
	static String cachedVersionName = "";

	public static String getVersionName(Context context)
	{
		if (!TextUtils.isEmpty(cachedVersionName))
			return cachedVersionName;
		String versionName = "";
		try
		{
			cachedVersionName = versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			// Removes every ASCII letter, for example "6.2.1beta" becomes "6.2.1". If the lookup
			// throws, the cache stays empty and "" is returned.
			cachedVersionName = cachedVersionName.replaceAll("[a-zA-Z]","");
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return cachedVersionName.trim();
	}

	public static String getVersionNameiOS(Context context)
	{
		String s = getVersionName(context);
		String a = "";
		if (!TextUtils.isEmpty(s))
		{
			StringBuffer sb = new StringBuffer();
			a = s;
			// Puts a dot before the last character of the version name, so "621" becomes "62.1".
			// An empty version name gives "".
			a = sb.append(a).insert(a.length()-1, ".").toString();
			sb.setLength(0);//复用
		}
		return a;
	}
	static String cachedAppName = "";
	/**
	 * Caches the label text found through the application's labelRes resource id. It returns null,
	 * not "", when the package lookup fails.
	 */
	public static String getAppName(Context context)
	{
		if (!TextUtils.isEmpty(cachedAppName))
			return cachedAppName;
		String appName = null;
		int stringId = 0;
		try {
			// 通过PackageManager获取包信息
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			stringId = packageInfo.applicationInfo.labelRes;
			cachedAppName = context.getResources().getString(stringId);
			appName = cachedAppName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}
	
	/**
	 * Returns 0 when the package cannot be found.
	 */
	public static int getVersionCode(Context context)
	{
		int versionCode = 0;
		try
		{
			versionCode = context.getPackageManager().getPackageInfo(
			        context.getPackageName(), 0).versionCode;
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}

	public static void saveVersion(Context context)
	{
		String currentVersion = AppUtils.getVersionName(context);
		String savedVersion = getVersion();
		// Writes only when the value from getVersion differs from the current name. The same
		// {"APPVersion": name} JSON is saved twice, once with 0 and once with 1 as the last
		// argument.
		if (!currentVersion.equals(savedVersion))
		{
			JSONObject json = new JSONObject();
			try
			{
				//保存最新版本号
				json.put("APPVersion", currentVersion);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			JsonUtil.saveVersionJson(context, "versionManagement", json.toString(), 0);
			JsonUtil.saveVersionJson(context, "versionManagement", json.toString(), 1);
		}
	}

	public static String getVersion()
	{
		return JsonUtil.getVersionJson("versionManagement");
	}

	/**
	 * 获取当前app 错误安全
	 *
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context)
	{
		PackageInfo pi = null;

		try
		{
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			return pi;
		} catch (NameNotFoundException e)
		{
			// On failure an empty PackageInfo is returned, so callers never get null.
			pi = new PackageInfo();
		}

		return pi;
	}

	public static String getCurProcessName(Context context)
	{
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Finds the entry for this process by matching its pid. It returns "" when no running
		// process matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses())
		{
			if (appProcess.pid == pid)
			{
				return appProcess.processName;
			}
		}
		return "";
	}


	/**
	 * 读取classes2.dex的SHA1值，失败时返回空串。
	 *
	 * @param context
	 */
	public static String get2thDexSHA1(Context context)
	{
		ApplicationInfo ai = context.getApplicationInfo();
		String source = ai.sourceDir;
		String ret = "";
		try
		{
			//读取dex2的sha1值
			JarFile jar = new JarFile(source);
			// Reads the per-entry attributes from the APK's JAR manifest. A missing manifest, a
			// missing classes2.dex entry or an I/O error all fall into the catch. The attributes
			// are already in memory, so closing the jar before reading the digest is fine.
			Manifest mf = jar.getManifest();
			Map<String, Attributes> map = mf.getEntries();
			Attributes a = map.get("classes2.dex");
			jar.close();
			ret = a.getValue("SHA1-Digest");
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 启动到应用商店app详情界面
	 *
	 * @param context
	 */
	public static void launchAppDetail(Context context) {
		try {
			Uri uri = Uri.parse("market://details?id=calnofen.xiaoxiaotu.com");

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
		}
		// The timestamp is saved even when starting the store activity threw.
		// favourableCommentSuccess later measures the time away from it.
		SPUtil.put(context,"favourable_comment_time7",System.currentTimeMillis());
	}

	/**
	 * 从应用市场评论是否成功
	 * @param context
	 * @return
	 */
	public static boolean favourableCommentSuccess(Context context){
		// The timestamp is reset to 0 on every call, so each launch is judged once. No timestamp,
		// or an already saved rating flag, gives true. If the launch was at time t, coming back at
		// t+3000 ms gives false, while t+8000 ms gives true and stores the flag.
		long time=SPUtil.getLong(context,"favourable_comment_time7");
		SPUtil.put(context,"favourable_comment_time7",0L);
		if(time!=0  && !isFavourableComment(context)){//启动了评分
			if( System.currentTimeMillis()-time >5000) {//在回来的时候判断时间，停留在app之外超过5s
				SPUtil.put(context, "favourable_comment7", true);
				return true;
			}
			return false;
		}
		return true;
	}
	public static boolean isFavourableComment(Context context){
		return SPUtil.getBoolean(context,"favourable_comment7",false);
	}

	/**
	 * 安装apk
	 * @param context
	 * @param fileName
	 */
	public static void installApk(Context context, final String fileName) {
		//安装APK的逻辑
		if (context instanceof Activity && Util.activityIsActive((Activity) context)) {
			final Activity activity = (Activity) context;
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
				// From API 26 the install permission is requested first, and the install intent is
				// started only in the success callback.
				PermissionRequest.getInstance().requestInstallApkPermission(activity, new PermissionRequest.PermissionCallback() {
					@Override
					public void success() {
						// The callback can arrive after the activity is gone, so its state is
						// checked again before starting the installer.
						if (Util.activityIsActive(activity)) {
							String path = fileName;
							LogUtil.d("fileName=" + path);
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.setAction(Intent.ACTION_VIEW);
							// Passes the APK through the content URI from FileUtil, with the
							// package-archive MIME type.
							intent.setDataAndType(FileUtil.getUriForFile(activity, new File(path)), "application/vnd.android.package-archive");
							activity.startActivity(intent);
						}
					}

					@Override
					public void failure() {
						ToastUtil.makeToast(activity, "安装失败，请打开粉粉日记app安装权限~");
					}
				});
			} else{
				LogUtil.d("fileName="+fileName);
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(FileUtil.getUriForFile(activity,new File(fileName)), "application/vnd.android.package-archive");
				activity.startActivity(intent);
			}
		}

	}

	/**
	 * 下载钱包apk到应用根目录
	 * @param url
	 * @return
	 */
	public static HttpRequest downloadWalletApk(String url) {
        // The local name is the text after the last "/", so ".../dl/wallet.apk" gives "wallet.apk"
        // under the app root. A URL with no "/" is used whole.
        String localFullFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String localFileName = SystemUtil.getAppRoot() + localFullFileName;

        // Only builds the request and carries the target file path as ex_object. Nothing is
        // downloaded here.
        return new HttpRequest.Builder()
                .request(HttpClient.getRequest(url))
                .ex_object(localFileName)
                .build();
    }
	//处理讯飞apk
	public static HttpRequest downloadXunFeiApk(String url,String appName) {
		// The app name is used as the whole target path, with no app-root prefix.
		String localFileName = appName;

		return new HttpRequest.Builder()
				.request(HttpClient.getRequest(url))
				.ex_object(localFileName)
				.build();
	}
	/**
	 * 复制消息
	 *
	 * @param clipboardTemp 需要要粘贴的消息
	 * @param context
	 */
	public static void copyMessage(String clipboardTemp, Context context,boolean appendSource) {
		try {
			// When asked, the copy_tail string resource is added to the end of the text.
			if(appendSource)
				clipboardTemp+=context.getResources().getString(R.string.copy_tail);
			ClipboardManager myClip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData myClips = ClipData.newPlainText("data", clipboardTemp);
			myClip.setPrimaryClip(myClips);
			ToastUtil.makeToast(context,context.getString(R.string.umeng_share_copy_sucess));
		} catch (Exception e) {
			// Any failure, such as a missing clipboard service, shows the error toast instead of
			// throwing.
			ToastUtil.makeToast(context,context.getString(R.string.sq_ui_sys));
		}
	}
	/**
	 * 复制消息
	 *
	 * @param clipboardTemp 需要要粘贴的消息
	 * @param context
	 */
	public static void copyMessage(String clipboardTemp, Context context) {
		// This overload always adds the source tail.
		copyMessage(clipboardTemp,context,true);

	}


	//下载pink的apk
	public static HttpRequest downloadPinkApk(String url) {
		// An empty or null URL gives null instead of a request.
		if (TextUtils.isEmpty(url))
			return null;

		String localFileName = SystemUtil.getAppRoot() + getPinkApkName(url);
		// Any old file at the target path is deleted first, so the download starts with no
		// leftover file there.
		if (FileUtil.doesExisted(localFileName))
			new File(localFileName).delete();
        return new HttpRequest.Builder()
				.request(HttpClient.getRequest(url))
				.ex_object(localFileName)
                .build();
    }
	public static String getPinkApkName(String url){
		// The URL is ignored, so every download uses the same "pink.apk" name.
		String apkName="pink.apk";
		return apkName;
	}
}
