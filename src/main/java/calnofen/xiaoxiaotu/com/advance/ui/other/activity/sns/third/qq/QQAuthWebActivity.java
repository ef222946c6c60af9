/*
 * Runs a QQ OAuth login inside an in-app WebView and passes the returned token to the app's own
 * login request. onCreate builds the authorize URL into authUrl before setupWebView loads it, so
 * that order must hold. The nested client checks each page start. When a URL begins with
 * redirecturl, it stops loading, parses the URL fragment into a Bundle, wraps the values in
 * AuthData and calls loginWithAuthData. That method enqueues the login request and, on success,
 * posts an RxBus event and finishes the activity. progressDialog is shared between showProgress,
 * which replaces it, and the page callbacks, which dismiss it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.qq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.utils.DeviceConfig;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.model.QQLoginInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AuthData;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.LoginResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class QQAuthWebActivity extends Activity {
	private WebView webView;
	private String authUrl;
	public String TAG = "AuthWebActivity";
	public String KEY_ACCESS_TOKEN = "access_token";
	public String KEY_OPEN_ID = "openid";
	public String KEY_EXPIRES_IN = "expires_in";
	public String UNIONID = "unionid";
	/**
	 * onPageStarted matches each URL against this prefix to spot the redirect that carries the
	 * token, and buildAuthUrl sends the same value as redirect_uri.
	 */
	protected String redirecturl = "auth://tauth.qq.com/";
	private String scope = "all";
	private String authBaseUrl = "https://openmobile.qq.com/oauth2.0/m_authorize?";
	private String authHost = "openmobile.qq.com/oauth2.0";
	private String appId = "YOUR_QQ_APP_ID";
	private ProgressDialog progressDialog;
	public static final int REQUEST_AUTH_CODE = 899;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildAuthUrl();
		setupWebView();
		showProgress("正在加载....");
	}

	/**
	 * Any dialog already showing is dismissed before a new one is made, so at most one progress
	 * dialog is referenced at a time.
	 */
	private void showProgress(String strMsg) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;

		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(strMsg);
		progressDialog.show();

	}

	private void buildAuthUrl() {

		StringBuffer authUrlSBuffer = new StringBuffer();

		authUrlSBuffer.append(authBaseUrl);

		authUrlSBuffer.append("sdkv").append("=").append("1.4").append("&");

		authUrlSBuffer.append("status_userip").append("=").append("127.0.0.1")
				.append("&");

		authUrlSBuffer.append("response_type").append("=").append("token")
				.append("&");

		authUrlSBuffer.append("scope").append("=").append(scope).append("&");

		authUrlSBuffer.append("redirect_uri").append("=").append(redirecturl)
				.append("&");

		authUrlSBuffer.append("status_machine").append("=").append(Build.MODEL)
				.append("&");

		authUrlSBuffer.append("switch").append("=").append("1").append("&");

		authUrlSBuffer.append("display").append("=").append("mobile")
				.append("&");

		authUrlSBuffer.append("sdkp").append("=").append("a").append("&");

		authUrlSBuffer.append("client_id").append("=").append(appId)
				.append("&");

		authUrlSBuffer.append("status_version").append("=")
				.append(Build.VERSION.SDK_INT).append("&");

		authUrlSBuffer.append("status_os").append("=")
				.append(Build.VERSION.RELEASE);

		authUrl = authUrlSBuffer.toString();
	}

	/**
	 * The WebView is created in code and added over the content at MATCH_PARENT in both
	 * directions, with no layout resource.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {

		webView = new WebView(this);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.loadUrl(authUrl);

		// WebViewClient必须设置，否则将会调用系统的浏览器打开，导致授权失败
		webView.setWebViewClient(new QQWebViewClient());

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.addContentView(webView, params);
	}

	/**
	 * When offline, only a toast is shown and the activity stays open. When online, app_version
	 * joins device name, OS version and app version with spaces. The stored device mark is used,
	 * or a generated UUID when the mark is null or empty.
	 */
	private void loginWithAuthData(AuthData authData) {

		if (NetUtils.isConnected(DeviceConfig.context)) {

			String app_version = HardwareUtil.GetDeviceName() + " "
					+ HardwareUtil.getClientOsVer() + " "
					+ AppUtils.getVersionName(DeviceConfig.context);

			int channel = HardwareUtil.GetPinkChannel(DeviceConfig.context);
			String device_mark = SPUtil.getString(DeviceConfig.context,
					"tempa", "device_mark511", "");

			if (device_mark == null || "".equals(device_mark)) {
				device_mark = HardwareUtil
						.getSoleClientUUID(DeviceConfig.context);
			}

			String description = "";
			// The description is taken from the auth data only for the "weibo" login type; any
			// other type sends an empty string.
			if ("weibo".equals(authData.getLoginType())) {
				description = authData.getDescription();
			}

			LogUtil.d(TAG, "authData->=" + authData.toString());

			HttpClient.getInstance().enqueue(
					LoginRegistBuild.doRequest(authData.getOpenUid(),
							authData.getOpenToken(), authData.getLoginType(),
							authData.getNickname(), app_version, channel,
							device_mark, authData.getSex(), "", "", description,
							authData.getUnionid()),
					new LoginResponseHandler(this) {
						@Override
						public void onSuccess(HttpResponse response) {
							super.onSuccess(response);
							// Event code 5253 carries the server response to RxBus subscribers.
							// The activity finishes only here, so after a failure the web view
							// stays on screen.
							RxBus.getDefault().send(
									new RxBusEvent(
											5253,
											response));
							QQAuthWebActivity.this.finish();
						}

						@Override
						public void onFailure(int statusCode,
								ResponseNode errorResponse) {
							super.onFailure(statusCode, errorResponse);
						}
					});

		} else {
			ToastUtil.makeToast(DeviceConfig.context, R.string.sns_offline);
		}
	}

	private Bundle parseAuthResponse(String url) {
		String frag = url.substring(url.indexOf("#") + 1, url.length());
		String key_value[] = frag.split("&");
		Bundle retBundle = new Bundle();
		for (int i = 0; i < key_value.length; ++i) {
			int index = key_value[i].indexOf("=");
			if (index == -1) {
				return retBundle;
			}
			String key = key_value[i].substring(0, index);
			String value = key_value[i].substring(index + 1,
					key_value[i].length());
			if (key.equals(KEY_ACCESS_TOKEN)) {
				retBundle.putString(KEY_ACCESS_TOKEN, value);
			} else if (key.equals(KEY_OPEN_ID)) {
				retBundle.putString(KEY_OPEN_ID, value);
			} else if (key.equals(KEY_EXPIRES_IN)) {
				retBundle.putString(KEY_EXPIRES_IN, value);
			}
		}

		Bundle result_body = retBundle;

		return result_body;

	}

	/**
	 * Returns the Bundle parsed from the redirect URL in content. It is empty when the fragment
	 * held none of the three keys; wv is not read.
	 */
	private Bundle extractAuthBundle(WebView wv, String content) {

		Bundle result_body = parseAuthResponse(content);
		if (result_body == null) {
			return null;
		}

		int index = 1;
		for (String k : result_body.keySet()) {
			Object v = result_body.get(k);
			index++;
		}

		return result_body;
	}

	class QQWebViewClient extends WebViewClient {
		private static final String logTag = "QQWebviewClient";

		/**
		 * Logs each URL before delegating to the default handling.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(logTag, "Redirect URL: " + url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error marks the result as canceled, but the activity is not closed here.
			setResult(Activity.RESULT_CANCELED);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(logTag, "onPageStarted URL: " + url);
			// here to judge whether the redirect url is or not
			if (url.startsWith(redirecturl)) {

				view.stopLoading();
				progressDialog.dismiss();
				Bundle values = extractAuthBundle(view, url);

				if (values != null) {
					String token = values.getString(KEY_ACCESS_TOKEN);
					String expires_in = values.getString(KEY_EXPIRES_IN);
					String openid = values.getString(KEY_OPEN_ID);
					String unionid = values.getString(UNIONID);

					QQLoginInfo info = new QQLoginInfo(token, openid,
							expires_in, unionid);
					AuthData data = new AuthData(info);
					loginWithAuthData(data);
				}

			} else {
				if (url.startsWith("http://openmobile.qq.com/oauth2.0/m_authorize")) {
					showProgress("授权中....");
				}
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				// Any exception from dismissing is printed and ignored, so the super call below
				// still runs.
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_CANCELED to the caller before the default back handling finishes the
		// activity.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

}
