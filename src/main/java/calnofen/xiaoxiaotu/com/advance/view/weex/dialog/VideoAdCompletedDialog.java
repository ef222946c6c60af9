/*
 * Dialog that shows an ad's follow-up page in a WebView, built either from an HTML body or by
 * loading a URL. The page title is shown above it, and a back image dismisses it. When the page
 * starts a download, a confirm dialog is shown over the hosting activity. Confirming asks
 * PinkSSPManager to download the file for the ad node and report the click. If either call throws,
 * the URL is handed to an ACTION_VIEW intent instead.
 */
package calnofen.xiaoxiaotu.com.advance.view.weex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.PinkSSPAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.ssp.PinkSSPManager;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class VideoAdCompletedDialog extends Dialog {

	private boolean isHtml;
	private Context context;
	private PinkSSPAdStdNode adNode;

	public VideoAdCompletedDialog(@NonNull Context context, boolean isHtml, String body, String charset, PinkSSPAdStdNode adNode) {
		super(context, R.style.payment_custom_Dialog);
		// Fields are set before initContainerView runs, since it reads isHtml and its listeners
		// later read context and adNode.
		this.context = context;
		this.adNode = adNode;
		this.isHtml = isHtml;
		View view = initContainerView(body, charset);
		setContentView(view);
		setCanceledOnTouchOutside(true);
	}

	public View initContainerView(String body, String charset) {
		View view = LayoutInflater.from(super.getContext()).inflate(R.layout.dialog_video_ad_completed, null);
		final TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
		LinearLayout layoutTop = (LinearLayout) view.findViewById(R.id.layoutTop);
		ImageView imageViewBack = (ImageView) view.findViewById(R.id.ivBack);
		WebView webView = (WebView) view.findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		webView.setDownloadListener(
				new DownloadListener() {
					@Override
					public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
						// The context given to the constructor must be an Activity, or this cast
						// fails when a download starts.
						showDownloadDialog((Activity) context, url, userAgent, contentDisposition, mimetype, contentLength);
					}
				}
		);

		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		webView.setWebViewClient(new WebViewClient() {
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView webView, String title) {
				super.onReceivedTitle(webView, title);
				// Each page title the WebView reports replaces the header text.
				titleView.setText(title);
			}
		});
		// A missing charset defaults to UTF-8; it is put into the MIME type, giving for example
		// text/html;charset=UTF-8.
		if (TextUtils.isEmpty(charset)) {
			charset = "UTF-8";
		}
		// isHtml decides whether body is page markup or a URL to load.
		if (isHtml) {
			webView.loadData(body, "text/html;charset=" + charset, null);
		} else {
			webView.loadUrl(body);
		}
		return view;
	}

	private void showDownloadDialog(final Activity activity, final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Nothing is shown if the activity is no longer active.
		if (Util.activityIsActive(activity)) {
			NewCustomDialog.showDialog(context, context.getResources().getString(R.string.ff_qq_weibo_name), context.getResources().getString(R.string.down_xunfei_apk), context.getResources().getString(R.string.go_down), context.getResources().getString(R.string.sns_dialog_quit), true, NewCustomDialog.DIALOG_TYPE.NORMAL, new DialogListener.DialogInterfaceListener() {

				@Override
				public void onPositiveListener() {
					try {
						// The download comes before the click report; if either throws, the catch
						// opens the URL through the system, so a failing report after a started
						// download also opens it.
						PinkSSPManager.getInstance(activity).downloadApk(activity, adNode, url);
						PinkSSPManager.getInstance(activity).clickReport(adNode, null);
					} catch (Exception e){
						e.printStackTrace();
						Uri uri = Uri.parse(url);
						Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(downloadIntent);
					}
				}

				@Override
				public void onNegativeListener() {

				}
			});
		}
	}
}
