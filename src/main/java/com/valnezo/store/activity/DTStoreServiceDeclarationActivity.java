/*
 * Shows a service declaration page in a WebView, with a failure layout and a loading view in the
 * same vertical layout. setRootView builds the views in code, gives each a fixed id and stores a
 * name-to-id map as the root's tag. initWidget reads that map back to find the views, wires the
 * back and retry buttons and calls loadDeclaration. loadDeclaration installs
 * DeclarationPageLoadClient, shows the loading view and loads the page; that client hides the
 * loading view when a page finishes. A load error blanks the WebView and shows the failure layout,
 * whose retry button hides it and loads again.
 */
package com.valnezo.store.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui.loadview.FailedLoadLayout;
import com.ixdetec.bqmmsdk.ui.loadview.LoadErrorView;
import com.ixdetec.bqmmsdk.ui.TitleBarViews;

import java.util.HashMap;
import java.util.Map;

public class DTStoreServiceDeclarationActivity extends KJActivity {

	private View contentView;

	private Map<String, Integer> viewIds;

	private LinearLayout backButton;
	private TextView titleText;
	FailedLoadLayout failedLayout;
	LoadErrorView emptyLayout;
	private WebView webView;

	@Override
	public void setRootView() {

		// Collects each child's id under a name so initWidget can find the views without an id
		// resource.
		Map<String, Integer> ids = new HashMap<String, Integer>();

		LinearLayout rootLayout = new LinearLayout(this);
		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		rootLayout.setBackgroundColor(Color.WHITE);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(rootLayoutParams);

		View declarationTitleView = TitleBarViews.createView(this);
		// The same number goes to setId and into the map; changing one without the other breaks
		// the lookup in initWidget.
		declarationTitleView.setId(419430401);
		ids.put("declarationTitleView", 419430401);

		rootLayout.addView(declarationTitleView);

		FailedLoadLayout declarationFailedlLoadLayout = new FailedLoadLayout(
				this);
		declarationFailedlLoadLayout.setId(419430402);
		ids.put("declarationFailedlLoadLayout", 419430402);
		declarationFailedlLoadLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		declarationFailedlLoadLayout.setVisibility(View.GONE);

		rootLayout.addView(declarationFailedlLoadLayout);

		LoadErrorView declarationEmptyLayout = new LoadErrorView(this);
		RelativeLayout.LayoutParams emptyViewParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		declarationEmptyLayout.setId(419430403);
		ids.put("declarationEmptyLayout", 419430403);
		declarationEmptyLayout.setLayoutParams(emptyViewParams);
		declarationEmptyLayout.setVisibility(View.GONE);

		rootLayout.addView(declarationEmptyLayout);

		WebView declarationWebView = new WebView(this);

		declarationWebView.setId(419430404);
		ids.put("declarationWebView", 419430404);
		final LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		declarationWebView.setLayoutParams(paramss);

		rootLayout.addView(declarationWebView);

		rootLayout.setTag(ids);

		contentView = rootLayout;

		this.setContentView(contentView);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		viewIds = (Map<String, Integer>) contentView.getTag();

		// The title bar from TitleBarViews keeps its own name-to-id map in its tag, a second level
		// of lookup below the root map.
		Map<String, Integer> titleIds = (Map<String, Integer>) findViewById(
				viewIds.get("declarationTitleView")).getTag();
		titleText = (TextView) contentView.findViewById(titleIds
				.get("titleViewTextViewText"));
		titleText.setText(StringResources.ResourceKeys.serviceDeclarationTitle);
		backButton = (LinearLayout) contentView.findViewById(titleIds
				.get("titleViewButtonBack"));
		backButton.setClickable(true);
		backButton.setOnClickListener(new DeclarationBackClickListener(this));

		failedLayout = (FailedLoadLayout) contentView.findViewById(viewIds
				.get("declarationFailedlLoadLayout"));
		webView = (WebView) contentView.findViewById(viewIds
				.get("declarationWebView"));
		emptyLayout = (LoadErrorView) contentView.findViewById(viewIds
				.get("declarationEmptyLayout"));
		failedLayout.reloadButton
				.setOnClickListener(new DeclarationRetryClickListener(this));

		loadDeclaration();
	}

	public class DeclarationWebViewClient extends WebViewClient {

		/**
		 * Captures the enclosing instance, so a client built with a given activity as outer
		 * instance works on that activity's views.
		 */
		private DTStoreServiceDeclarationActivity activity = DTStoreServiceDeclarationActivity.this;

		/**
		 * Keeps every link inside this WebView by loading it here and returning true, so no other
		 * app is asked to open it.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Replaces the page with empty HTML before the failure layout is shown, so whatever
			// the WebView displayed for the failed load is cleared.
			super.onReceivedError(view, errorCode, description, failingUrl);

			view.loadData("", "text/html", "UTF-8");
			activity.failedLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing until initWidget has found the WebView. A new client is installed on every
	 * call, including each retry.
	 */
	void loadDeclaration() {
		if (webView != null) {
			webView.setWebViewClient(new DeclarationPageLoadClient(this));
			emptyLayout.setVisibility(View.VISIBLE);
			if ("English".equals(null)) {
				webView.loadUrl("http://www.sticker-terms.example/pages/sdk/term_en.html");
			} else {
				webView.loadUrl("http://www.sticker-terms.example/pages/sdk/term.html");
			}
		}
	}
}
