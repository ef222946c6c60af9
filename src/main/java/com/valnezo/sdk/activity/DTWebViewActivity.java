/*
 * Shows the page from the "url" extra in a WebView below a title bar, and lets WebPageClient
 * handle page events. WebPageClient writes the page title into toolbar and sets loadFailed when
 * the initial URL fails. It reports to the static pageListener, or tracks an event when none is
 * set.
 */
package com.valnezo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.util.ViewIdGenerator;
import com.valnezo.sdk.widget.mediacontrol.TitleBarLayout;

public class DTWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");

        rootLayout = new RelativeLayout(this);
        toolbar = new TitleBarLayout(this, ValnezoSdk.getImageCache());
        // The generated id lets the WebView be placed BELOW the title bar in the RelativeLayout.
        int titleId = ViewIdGenerator.generateId();
        toolbar.setId(titleId);
        rootLayout.addView(toolbar);

        webView = new WebView(this);
        RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pageParams.addRule(RelativeLayout.BELOW, titleId);
        pageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        webView.setLayoutParams(pageParams);
        webView.setWebViewClient(new WebPageClient(this, url));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);//DOM storage API
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式
        webSettings.setLoadWithOverviewMode(false);
        rootLayout.addView(webView);
        setContentView(rootLayout);

        // Only URL text that starts with http: or https: is loaded; a null URL or any other scheme
        // leaves the page blank.
        if (url != null && url.matches("^https?:.*")) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView timers are paused process-wide in onPause, so they are resumed here before the
        // view itself.
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        // Clearing the static listener means a later page reports through tracking events unless a
        // new listener is set.
        pageListener = null;
        super.onDestroy();
    }

    private WebView webView;
    /**
     * Set by WebPageClient when the initial URL fails; it suppresses the later success report.
     */
    boolean loadFailed = false;
    /**
     * Static and public, so it can be set before the activity starts; when it is null,
     * WebPageClient tracks events instead.
     */
    public static PageCallback pageListener;
    private RelativeLayout rootLayout;
    TitleBarLayout toolbar;

    public interface PageCallback {

        void onPageFinished();

        void onPageError();
    }
}
