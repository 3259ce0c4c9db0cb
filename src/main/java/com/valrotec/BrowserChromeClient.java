/*
 * Hides the browser screen's progress bar when a page reports full progress.
 */
package com.valrotec;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient {
	final BrowserActivity activity;
	BrowserChromeClient(BrowserActivity browserActivity) {
		activity = browserActivity;
	}
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Only the exact value 100 hides the bar; intermediate values such as 40 or 99 leave it as
		// it is.
		if (newProgress == 100) {
			this.activity.progressBar.setVisibility(View.GONE);
		}
	}
}
