/*
 * Hosts a test-mode payment page in a WebView inside a PaymentActivity and turns page events into
 * the activity's result. The constructor inflates the layout by resource name, wires the back
 * button, sets up the WebView and its client, then builds the page URL from the charge JSON and
 * loads it. Page script reports outcomes through the JavaScriptInterface bridge, which finishes
 * the activity. PayJavaScriptInterface only marks success from the page text. back() uses that
 * success flag to choose between stepping back in page history and finishing with the activity's
 * payStatus.
 */
package net.calvovel.libpinkpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class PinkPayWebView {
    /**
     * Replaced in the constructor by the WebViewEx found in the inflated layout; the instance
     * created first is kept only if inflating fails.
     */
    private WebViewEx webView;
    private View contentView;
    /**
     * Set by PayJavaScriptInterface when the page text shows success; once true, back() finishes
     * instead of navigating the page history.
     */
    protected boolean paymentSuccess;
    protected ImageView backImageView;
    protected ProgressBar mProgressBar;
    /**
     * Gate for back(); while false, back presses and taps on the back image do nothing.
     */
    protected boolean backEnabled = true;
    private PaymentActivity paymentActivity;
    private String channel;
    protected FrameLayout titleFrameLayout;
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * A primitive copied once at construction from the shared PinkpayObject, so later changes to
     * that flag do not reach an existing instance.
     */
    private boolean ignoreTitleBar = PinkpayObject.getInstance().ignoreTitleBar;

    public PinkPayWebView(Activity activity, JSONObject jsonObject) {
        webView = new WebViewEx(activity);
        // The activity is cast without a check, so anything other than a PaymentActivity throws
        // ClassCastException here.
        paymentActivity = (PaymentActivity) activity;
        // Resources are looked up by name with getIdentifier, so the layout and ids come from the
        // host app's package; a name that is not found yields 0.
        @SuppressWarnings("ResourceType") int layoutId = activity.getResources()
                .getIdentifier("activity_pinkpay_payment", "layout", activity.getPackageName());
        // If the layout cannot be inflated, the activity is finished with fail and the constructor
        // returns before any view, setting or page load is wired.
        try {
            contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        } catch (Exception e) {
            Log.e("PINKPAY", "请导入activity_pinkpay_payment.xml文件,error:" + e);
            ((PaymentActivity) activity).setResultAndFinish("fail");
            return;
        }

        @SuppressWarnings("ResourceType") int webViewId = activity.getResources()
                .getIdentifier("pinkpay_webView", "id", activity.getPackageName());

        // The layout must hold pinkpay_webView as a WebViewEx, or this cast throws.
        webView = (WebViewEx) contentView.findViewById(webViewId);

        @SuppressWarnings("ResourceType") int progress_Id = activity.getResources()
                .getIdentifier("pinkpay_progressbar", "id", activity.getPackageName());
        mProgressBar = (ProgressBar) contentView.findViewById(progress_Id);

        @SuppressWarnings("ResourceType") int titleBarId = activity.getResources()
                .getIdentifier("pinkpay_title", "id", activity.getPackageName());
        titleFrameLayout = (FrameLayout) contentView.findViewById(titleBarId);

        @SuppressWarnings("ResourceType") int back_Id = activity.getResources()
                .getIdentifier("pinkpay_back", "id", activity.getPackageName());
        backImageView = (ImageView) contentView.findViewById(back_Id);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Settings and client are applied before sendPayReq so that the first load already uses
        // them.
        configureWebSettings();
        setWebViewClient();
        // A JSONException from sendPayReq finishes the activity with fail and invalid_credential.
        try {
            sendPayReq(jsonObject);
        } catch (JSONException e) {
            paymentActivity.setResultAndFinish("fail", "invalid_credential");
            e.printStackTrace();
        }
    }

    protected void setWebViewClient() {
        WebViewClient webClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the spinner once any page finishes loading; nothing here shows it again.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Log.e("onReceivedError", description);
                // Any reported load error ends the payment as fail, with no retry.
                paymentActivity.setResultAndFinish("fail");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时取消加载
                Log.e("onReceivedSslError", error.toString());
                // Cancelling leaves the page unloaded but, unlike onReceivedError, does not finish
                // the activity.
                handler.cancel();
            }
        };
        webView.setWebViewClient(webClient);
    }

    /**
     * Missing keys read as empty strings through optString. An empty order_no selects the URL
     * without or_id: with id c1, channel x and no order_no the query is ch_id=c1&channel=x, and
     * order_no o9 appends &or_id=o9.
     */
    protected void sendPayReq(JSONObject jsonObject) throws JSONException {
        String channel = jsonObject.optString("channel");
        String order_no = jsonObject.optString("order_no");
        String id = jsonObject.optString("id");
        this.channel = channel;
        PinkpayLog.d("模拟支付页面: 支付渠道 " + channel);
        String pageUrl;
        if (TextUtils.isEmpty(order_no)) {
            pageUrl = String.format("https://api.sandbox.example/v1/test-mode-page?ch_id=%s&channel=%s",
                    id,
                    channel);
        } else {
            pageUrl = String.format(
                    "https://api.sandbox.example/v1/test-mode-page?ch_id=%s&channel=%s&or_id=%s",
                    id,
                    channel,
                    order_no);
        }
        PinkpayLog.debug(pageUrl);
        // No post body is passed, so the page is loaded with GET.
        loadPayUrl(pageUrl, null);
    }

    /**
     * Sets the inflated layout as the activity's content on every call, then loads with GET when
     * postData is null and with POST otherwise.
     */
    public void loadPayUrl(String url, byte[] postData) {
        paymentActivity.setContentView(contentView);
        if (postData == null) {
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, postData);
        }
    }

    /**
     * Exposed to page script as local_obj; it only flags success and never finishes the activity
     * itself.
     */
    final public class PayJavaScriptInterface {
        @JavascriptInterface
        public void showSource(String html) {
            // Both checks look for fixed success phrases anywhere in the given HTML; a match sets
            // the local flag and the activity's payStatus, which back() later passes on as the
            // result.
            if (html.contains("支付成功")) {
                // 表示交易成功
                paymentSuccess = true;
                paymentActivity.payStatus = "success";
            }
            if (html.contains("您已购买成功") || html.contains("本次消费已计入您的账单")) {
                // 表示交易成功
                paymentSuccess = true;
                paymentActivity.payStatus = "success";
            }
        }
    }

    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        // JavaScript must be on for the bridges registered below to be reachable from the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setUseWideViewPort(true);

        // Appends an SDK name and version token to the default user agent, giving the form
        // default; name/version.
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(String.format("%s; %s/%s",
                ua,
                "PingppAndroidSDK",
                "2.1.15"));

        // The same result bridge is offered under two names, so pages that use either name reach
        // testmodeResult, setResult and paymentResult.
        webView.regMethod(new JavaScriptInterface(paymentActivity), "PinkpayAndroidSDK");
        webView.regMethod(new JavaScriptInterface(paymentActivity), "PinkpaySDK");

        webView.regMethod(new PayJavaScriptInterface(), "local_obj");
        // 关闭 searchBoxJavaBridge_ accessibility accessibilityTraversal 三个隐藏的代码漏洞
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Result bridge called from page script; each method maps a result string to a status and an
     * error code and finishes the activity at once.
     */
    public class JavaScriptInterface {

        Context context;

        JavaScriptInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void testmodeResult(String result) {
            if (result == null) {
                paymentActivity.setResultAndFinish("fail",
                        "unknown_error");
            } else if (result.equals("success")) {
                paymentActivity.setResultAndFinish("success");
            } else if (result.equals("cancel")) {
                paymentActivity.setResultAndFinish("cancel",
                        "user_cancelled");
            } else if (result.equals("fail")) {
                paymentActivity.setResultAndFinish("fail",
                        "channel_returns_fail");
            } else if (result.equals("error")) {
                paymentActivity.setResultAndFinish("fail",
                        "testmode_notify_failed");
            } else {
                paymentActivity.setResultAndFinish("fail",
                        "unknown_error");
            }
        }

        /**
         * Only the exact string success succeeds; null or any other value fails with
         * unknown_error.
         */
        @JavascriptInterface
        public void setResult(String result) {
            if (result == null) {
                paymentActivity.setResultAndFinish("fail",
                        "unknown_error");
            } else if (result.equals("success")) {
                paymentActivity.setResultAndFinish("success");
            } else {
                paymentActivity.setResultAndFinish("fail",
                        "unknown_error");
            }
        }

        /**
         * Same mapping as setResult: exact success succeeds, and everything else fails with
         * unknown_error.
         */
        @JavascriptInterface
        public void paymentResult(String result) {
            if (result == null) {
                paymentActivity.setResultAndFinish("fail",
                        "unknown_error");
            } else if (result.equals("success")) {
                paymentActivity.setResultAndFinish("success");
            } else {
                paymentActivity.setResultAndFinish("fail",
                        "unknown_error");
            }
        }

    }

    /**
     * Returns this so that the call can be chained after construction.
     */
    public PinkPayWebView hideBack(boolean isHide) {
        if (isHide) {
            this.backImageView.setVisibility(View.GONE);
        } else {
            this.backImageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Hides the title only when ignoreTitleBar was true at construction; nothing here shows it
     * again.
     */
    public void hideTitle() {
        if (ignoreTitleBar) {
            titleFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW; failures, such as no matching app, are
     * printed and swallowed.
     */
    protected void openExternalUrl(String url) {
        try {
            Uri requestUrl = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(requestUrl);
            paymentActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps back through page history while there is history and no success has been seen;
     * otherwise finishes with the activity's current payStatus, which showSource may have set to
     * success.
     */
    public void back() {
        if (backEnabled) {
            // 支付成功后，按返回键时
            if (webView != null && webView.canGoBack() && !paymentSuccess) {
                webView.goBack(); // goBack()表示返回WebView的上一页面
            } else {
                paymentActivity.setResultAndFinish(paymentActivity.payStatus);
            }
        }
    }
}
