/*
 * Keeps link navigation inside the same WebView. Both overloads return true, so the WebView never
 * navigates on its own. Only http and https addresses are loaded back into the view, and any other
 * scheme is dropped.
 */
package com.ixdetec.bqmmsdk.ui;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LinkWebViewClient extends WebViewClient {

    private EmojiDetailView callback;

    LinkWebViewClient(EmojiDetailView callback) {
        this.callback = callback;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest webResourceRequest) {
        Uri uri = webResourceRequest.getUrl();
        String scheme = uri.getScheme();
        if (scheme.matches("https?")) {
            webview.loadUrl(webResourceRequest.getUrl().toString());
        }
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // matches requires the whole URL to fit the pattern, so the URL must begin with http: or
        // https:.
        if (url.matches("^https?:.*")) {
            view.loadUrl(url);
        }
        return true;
    }
}
