/*
 * Hides the shop screen's progress bar once a page reports progress 100. It works with
 * WeishopWebViewClient, which shows the bar again whenever a link starts loading.
 */
package com.valrotec;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WeishopChromeClient extends WebChromeClient {
	final WeishopActivity activity;
	WeishopChromeClient(WeishopActivity weishopActivity){
		activity = weishopActivity;
	}
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100) {
			this.activity.progressBar.setVisibility(View.GONE);
		}
	}
}
