/*
 * Hides FindsWebViewActivity's progress bar once a page reports 100 percent; FindsWebViewClient
 * shows it again when a new link is loaded.
 */
package com.valrotec;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class FindsWebChromeClient extends WebChromeClient {
    final FindsWebViewActivity activity;

    FindsWebChromeClient(FindsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
