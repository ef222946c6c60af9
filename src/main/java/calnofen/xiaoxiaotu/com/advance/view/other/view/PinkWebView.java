/*
 * Wraps the Tencent smtt WebView with fixed settings and its own link handling. Each constructor
 * stores the context and calls initSettings, which sets up JavaScript, caching, storage and zoom,
 * installs a plain chrome client and adds the custom WebViewClient. Every navigation goes through
 * shouldOverrideUrlLoading to openUrl. openUrl loads ordinary pages in place and hands links
 * ending in ".apk" to the system DownloadManager. A DownloadCompleteReceiver is registered only
 * while the view is attached to a window, and it installs the file named by downloadFileName, so
 * downloadManager must run before the completion broadcast for the path to match.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.HttpUtils;

/**
 * The lint suppression covers initSettings turning JavaScript on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PinkWebView extends WebView {

	/**
	 * Stored by every constructor before initSettings runs; settings, downloads, installs and
	 * receiver registration all use it.
	 */
	Context context;
	private DownloadCompleteReceiver downloadReceiver;
	/**
	 * Name of the most recent APK download, set by downloadManager and read by the completion
	 * receiver; a second download overwrites it.
	 */
	private String downloadFileName;
	private String tag = "PinkWebView";

	public PinkWebView(Context context) {
		super(context);
		this.context = context;
		initSettings();
	}

	public PinkWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSettings();
	}

	public PinkWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initSettings();
	}

	private void initSettings() {
		// 设置网页栏属性
		WebSettings webSettings = getSettings();
		// 设置 JavaScript 可用
		webSettings.setJavaScriptEnabled(true);
		// 设置 使用宽视口
		webSettings.setUseWideViewPort(true);
		// 设置 缓存模式
		if (NetUtils.isConnected(context)) {
			// The cache mode is chosen once, at construction: when online, pages load normally;
			// when offline, cached copies are preferred even if stale.
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// 开启 DOM storage API 功能
		webSettings.setDomStorageEnabled(true);

		// 8192 * 1024 = 8,388,608 bytes, an 8 MiB limit for the application cache.
		webSettings.setAppCacheMaxSize(8192 * 1024);

		// 设置 Application Caches 缓存目录
		webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());

		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);

		// 设置 JS弹窗 等可用
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 设置 webView.getZoomControls()可用
		webSettings.setSupportZoom(true);

		webSettings.setDatabaseEnabled(true);

		setWebChromeClient(new WebChromeClient());

		// 创建Receiver，依附窗口时注册
		downloadReceiver = new DownloadCompleteReceiver();

		setWebViewClient();
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		super.loadData(data, mimeType, encoding);
	}

	/**
	 * Only the markup is passed in; it is wrapped with an about:blank base URL, text/html, UTF-8
	 * and no history URL.
	 */
	public void loadData(String data) {
		loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", null);
	}

	@Override
	public void setDownloadListener(DownloadListener listener) {
		super.setDownloadListener(listener);
	}

	/**
	 * 拦截链接：apk 交给系统下载，其余网址在本 WebView 中打开
	 */
	public void setWebViewClient() {
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs starting with those app prefixes, and URLs that are neither accepted by
				// HttpUtils.isUrl nor https, are dropped without any feedback; the rest go to
				// openUrl.
				if (!url.startsWith("dianping") && !url.startsWith("meituan") && !url.startsWith("iqiyi") && (HttpUtils.isUrl(url) || url.startsWith("https://"))) {
					openUrl(url);
				}
				// Returning true every time stops the engine from navigating by itself, so pages
				// load only through openUrl.
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Every SSL error cancels the load, so pages with certificate errors are not
				// shown.
				handler.cancel();
			}
		});
	}

	private void openUrl(String url) {

		// A null or empty URL does nothing. The ".apk" check is case-sensitive and applies to the
		// whole string, so "a.apk?v=2" is loaded as a page.
		if (!TextUtils.isEmpty(url)) {
			if (url.endsWith(".apk")) {
				downloadManager(url);
			} else {
				loadUrl(url);
			}
		}

	}
	
	public void downloadManager(String downUrl) {
		try {
			// Time-based name such as "12345.apk"; an existing file with that name in the download
			// folder is deleted first.
			downloadFileName = getFileNameBasedOnSystemTime();
			File file = new File(SystemUtil.getDownloadPath(), downloadFileName);
			if (file.exists()) {
				FileUtil.deleteFile(file.getAbsolutePath());
			}

			DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(downUrl));
			// The receiver rebuilds this same "xiaoxiaotu/download" path under external storage
			// when it installs the file.
			downloadRequest.setDestinationInExternalPublicDir("xiaoxiaotu/download", downloadFileName);
			// The title is the URL's last segment including the slash, so ".../files/app.apk"
			// gives "/app.apk".
			downloadRequest.setTitle(downUrl.substring(downUrl.lastIndexOf("/"), downUrl.length()));
			downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			downloadRequest.setVisibleInDownloadsUi(false);

			DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
			downloadManager.enqueue(downloadRequest);
		} catch (Exception e) {
			Uri uri = Uri.parse(downUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		}
	}
	
	public String getFileNameBasedOnSystemTime(){
		StringBuilder sb = new StringBuilder();
		sb.append(System.currentTimeMillis());
		sb.append(".apk");
		return sb.toString();
	}
	
	/**
	 * 执行安装apk文件
	 * 
	 * @param context
	 * @param filePath
	 *            apk文件路径
	 */
	public static boolean install(Context context, String filePath) {
		// Returns true only when the path names a non-empty regular file and the install intent
		// was started. FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context such as
		// the receiver's.
		boolean isOpenSuccess = false;
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		if (file.length() > 0 && file.exists() && file.isFile()) {
			i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			isOpenSuccess = true;
		}
		return isOpenSuccess;
	}

	/**
	 * Reads no extras from the broadcast; the path always comes from the current downloadFileName.
	 */
	class DownloadCompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			StringBuilder sb = new StringBuilder();
			sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
			sb.append(File.separator);
			sb.append("xiaoxiaotu/download");
			sb.append(File.separator);
			sb.append(downloadFileName);
			// 安装下载完成的安装包
			install(context, sb.toString());
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if( context != null ) {
			// Registered on each attach and paired with the unregister on detach, so the receiver
			// is only active while the view is shown.
			context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if( context != null ) {
			try {
				// The ignored exception covers a detach without a matching registration.
				context.unregisterReceiver(downloadReceiver);
			} catch (Exception e) {
			}
		}
	}
}
