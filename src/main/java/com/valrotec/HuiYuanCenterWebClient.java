/*
 * Keeps link clicks inside the member-center WebView. Each clicked URL is loaded in the same view,
 * and the activity's progress bar is shown.
 */
package com.valrotec;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HuiYuanCenterWebClient extends WebViewClient {

	HuiYuanCenterWebClient (HuiYuanCenterActivity activity) {
		this.activity = activity;
	}
	
	final HuiYuanCenterActivity activity;

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		webView.loadUrl(url);
		activity.progressBar.setVisibility(View.VISIBLE);
		// Returning true tells the WebView that this method has handled the load.
		return true;
	}
}
