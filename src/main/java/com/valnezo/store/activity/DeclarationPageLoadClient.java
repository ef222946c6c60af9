/*
 * Inherits the declaration page's link and error handling, bound through activity.super() to the
 * same activity, and hides its loading view when a page finishes.
 */
package com.valnezo.store.activity;

import android.webkit.WebView;

final class DeclarationPageLoadClient extends DTStoreServiceDeclarationActivity.DeclarationWebViewClient {

	private DTStoreServiceDeclarationActivity activity;

	DeclarationPageLoadClient(DTStoreServiceDeclarationActivity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.emptyLayout.hide();
	}
}
