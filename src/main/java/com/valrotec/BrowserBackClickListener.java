/*
 * Makes the back view walk back through the web view's page history, and closes the browser screen
 * only when no earlier page remains.
 */
package com.valrotec;

import android.view.View;

final class BrowserBackClickListener implements View.OnClickListener {
	final BrowserActivity activity;
	BrowserBackClickListener(BrowserActivity browserActivity) {
		activity = browserActivity;
	}
	public final void onClick(View v) {
		if (this.activity.webView.canGoBack())
			this.activity.webView.goBack();
		else
			this.activity.finish();
	}
}
