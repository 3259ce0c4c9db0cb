/*
 * Watches load progress in HuiYuanCenterActivity's web view and hides its progress bar when a load
 * reaches 100 percent; lower values leave the bar as it is.
 */
package com.valrotec;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HuiYuanWebChromeClient extends WebChromeClient {
    final HuiYuanCenterActivity activity;

    HuiYuanWebChromeClient(HuiYuanCenterActivity activity) {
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
