/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into it and the
 * progress bar is shown.
 */
package com.valrotec;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class FindsWebViewClient extends WebViewClient {
    final FindsWebViewActivity activity;

    FindsWebViewClient(FindsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        activity.progressBar.setVisibility(View.VISIBLE);
        // Returning true tells the WebView the URL was handled here.
        return true;
    }
}
