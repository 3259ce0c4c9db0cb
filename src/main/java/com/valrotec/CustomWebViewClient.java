/*
 * Keeps every link in the same WebView by loading the URL itself and showing the activity's
 * progress bar. Returning true stops the system from handing the URL to another app.
 */
package com.valrotec;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CustomWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    CustomWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        activity.progressBar.setVisibility(View.VISIBLE);
        return true;
    }
}
