/*
 * Keeps link navigation inside the shop's web view and shows the progress bar for each new load.
 */
package com.valrotec;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WeishopWebViewClient extends WebViewClient {
	final WeishopActivity activity;
	WeishopWebViewClient(WeishopActivity weishopActivity) {
		activity = weishopActivity;
	}
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		this.activity.progressBar.setVisibility(View.VISIBLE);
		// Returning true marks the URL as handled here, since loadUrl above has already started it
		// in the same view.
		return true;
	}
}
