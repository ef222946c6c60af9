/*
 * Keeps navigation inside the activity's WebView and reports the outcome of loading the initial
 * URL. Link clicks are loaded by hand only for http and https and swallowed otherwise. When a page
 * finishes, its title goes into the toolbar, and unless the initial URL failed, success goes to
 * DTWebViewActivity.pageListener or is tracked as videoAdPageLoadSuccess. An error on the initial
 * URL sets loadFailed and reports failure the same way.
 */
package com.valnezo.sdk.activity;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnezo.sdk.ValnezoSdk;

import java.util.HashMap;
import java.util.Map;

final class WebPageClient extends WebViewClient {
    /**
     * 复写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示；
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        // Returning true for every URL stops the WebView from handling it itself: http and https
        // URLs are reloaded here, and schemes such as mailto or intent are ignored.
        if (scheme != null && scheme.matches("https?")) {
            view.loadUrl(request.getUrl().toString());
        }
        return true;
    }

    /**
     * 复写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示；
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Same rule for the string-based callback, matched on the URL text because there is no
        // parsed scheme.
        if (url.matches("^https?:.*")) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The title is updated for every finished page, including after a failure.
        activity.toolbar.titleView.setText(view.getTitle());
        super.onPageFinished(view, url);
        // Nothing here clears loadFailed, so once the initial URL fails, no later page reports
        // success.
        if (!activity.loadFailed) {
            DTWebViewActivity.PageCallback callback = DTWebViewActivity.pageListener;
            if (callback == null) {
                Map<String, Object> params = new HashMap<>();
                params.put("session_id", activity.getIntent().getStringExtra("session_id"));
                params.put("gif_id", activity.getIntent().getStringExtra("gif_id"));
                params.put("video_url", activity.getIntent().getStringExtra("video_url"));
                // The reported detail URL is the page that just finished, which can differ from
                // the initial one after redirects or link clicks.
                params.put("video_detail_url", url);
                ValnezoSdk.trackEventMap("videoAdPageLoadSuccess", params);
            } else {
                callback.onPageFinished();
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Errors on other URLs are ignored; only a failure of the URL the activity opened counts,
        // and the comparison is null-safe.
        if (TextUtils.equals(failingUrl, initialUrl)) {
            activity.loadFailed = true;
            DTWebViewActivity.PageCallback callback = DTWebViewActivity.pageListener;
            if (callback == null) {
                Map<String, Object> params = new HashMap<>();
                params.put("session_id", activity.getIntent().getStringExtra("session_id"));
                params.put("gif_id", activity.getIntent().getStringExtra("gif_id"));
                params.put("video_url", activity.getIntent().getStringExtra("video_url"));
                params.put("video_detail_url", initialUrl);
                ValnezoSdk.trackEventMap("videoAdPageLoadFail", params);
            } else {
                callback.onPageError();
            }
        }
    }

    WebPageClient(DTWebViewActivity activity, String url) {
        this.activity = activity;
        // Kept so onReceivedError can recognise a failure of this URL.
        initialUrl = url;
    }

    private DTWebViewActivity activity;
    private String initialUrl;
}
