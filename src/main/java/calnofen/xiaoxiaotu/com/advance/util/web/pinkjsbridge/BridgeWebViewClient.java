/*
 * Web view client that turns page lifecycle events into messages posted on the owning PinkWebView.
 * It routes non-http links to deep links, in-app actions or external apps, and watches outgoing
 * requests for an ad reward URL. Start, finish and load errors each post a named message, and
 * reaching about:blank also posts "exit". setClkRes must be called before requests arrive for the
 * reward check to see the ad's click resource and condition; until then the check receives a null
 * clkRes and an empty condition.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdUrlMatchResult;
import calnofen.xiaoxiaotu.com.advance.util.ad.ffrj.PinkAdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.WebUtils;

public class BridgeWebViewClient extends WebViewClient {

    private final String tag = "BridgeWebViewClient";
    /**
     * Receives every lifecycle message this client posts.
     */
    private PinkWebView webView;
    /**
     * Click-resource data for the reward check; null until setClkRes is called.
     */
    private PinkAdNode.ClkRes clkRes;
    private String clkResCondition = "";

    public BridgeWebViewClient(PinkWebView webView, Context context) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        LogUtil.d(tag, "onPageStarted(" + url + ")");
        webView.postMessage("onPageStarted", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.d(tag, "onPageFinished(" + url + ")");
        webView.postMessage("onPageFinished", url);

        // A blank page is treated as a request to leave, so a page can close itself by loading
        // about:blank.
        if (url.equals("about:blank")) {
            webView.postMessage("exit", null);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {

        // loadToken is bumped before the error is reported, so anything holding an older token
        // value can tell that this load failed.
        webView.loadToken++;

        LogUtil.d(tag, "onReceivedError=" + errorCode);

        // If a put fails, the partly filled object is still posted, because the exception is only
        // printed.
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", errorCode);
            data.put("description", description);
            data.put("url", failingUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webView.postMessage("onReceivedError", data);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix test also matches "https", so http and https links skip this block and go to
        // the default handling, as do empty URLs; a URL such as "tel:123" enters it.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            try {
                if (WebUtils.checkDeepLinkAndClearTask(view.getContext(), url)) {
                    return true;
                } else if (url.startsWith("pinkwx://") || url.startsWith("pinksns://")) {
                    ActionUtil.stepToWhere(view.getContext(), url, "");
                    return true;
                } else {
                    // hand other schemes to an installed app that can open them
                    Activity activity = (Activity) view.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // When no app can handle the scheme, nothing returns here and control falls
                    // through to the default handling at the end.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);

    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request != null && request.getUrl() != null && CustomerAdUtils.checkAdRewardUrl(request.getUrl().toString(), clkRes)) {
            // The reward is only processed while the hosting Activity is still active; a context
            // that is not an Activity skips it.
            if (view.getContext() != null && view.getContext() instanceof Activity && Util.activityIsActive((Activity) view.getContext())) {
                boolean isOK = NetUtils.isConnected(view.getContext());
                String url = request.getUrl().toString();
                AdUrlMatchResult result = new AdUrlMatchResult();
                // When online the result is state code 200 with state 1; when offline it is 0 with
                // state 2. The condition string is fixed whatever the network state.
                result.setStateCode(isOK ? 200 : 0);
                result.setTrigger(url);
                result.setState(isOK ? 1 : 2);
                result.setCondition("CLKRESFINISH=200");
                CustomerAdUtils.checkAdUrlCatchReward(clkResCondition, result);
            }
        }

        // The request is always passed on to the default handling, so this method only observes
        // reward URLs and never replaces a response.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError sslError) {
        super.onReceivedSslError(view, sslHandler, sslError);
    }

    /**
     * Both values are replaced together, so the condition always belongs to the current click
     * resource.
     */
    public void setClkRes(PinkAdNode.ClkRes clkRes, String clkResCondition) {
        this.clkRes = clkRes;
        this.clkResCondition = clkResCondition;
    }
}
