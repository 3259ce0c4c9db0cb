/*
 * Back control for FindsWebViewActivity that steps its web view back one page in history rather
 * than closing the screen.
 */
package com.valrotec;

import android.view.View;

final class FindsBackListener
        implements View.OnClickListener {
    final FindsWebViewActivity activity;

    FindsBackListener(FindsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.goBack();
    }
}
