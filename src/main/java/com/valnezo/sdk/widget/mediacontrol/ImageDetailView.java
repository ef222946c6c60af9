package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.widget.ImageBackgroundView;

/**
 * Content of the GIF and page detail screen: the title bar on top and, below it, a web view
 * (hidden until a page is loaded) over a centred GIF view.
 */
public final class ImageDetailView extends LinearLayout {

    public final TitleBarLayout titleBar;
    public final WebView webView;
    public final ImageBackgroundView gifView;

    public ImageDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        titleBar = new TitleBarLayout(context, ValnezoSdk.getImageCache());
        addView(titleBar);

        FrameLayout content = new FrameLayout(context);
        // MATCH_PARENT below the title bar gives the content all the remaining height.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        gifView = new ImageBackgroundView(context);
        // The GIF keeps its own size and sits in the middle.
        content.addView(gifView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        // Added after the GIF view, so when shown it covers it.
        webView = new WebView(context);
        // Pages that need scripts or DOM storage would not work without these.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Hidden until a page is loaded, so at first only the GIF shows.
        webView.setVisibility(GONE);
        content.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
