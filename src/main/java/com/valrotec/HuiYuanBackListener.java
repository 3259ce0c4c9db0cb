/*
 * Back control for HuiYuanCenterActivity that steps its web view back one page instead of closing
 * the screen.
 */
package com.valrotec;

import android.view.View;

final class HuiYuanBackListener
        implements View.OnClickListener {
    final HuiYuanCenterActivity activity;

    HuiYuanBackListener(HuiYuanCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.webView.goBack();
    }
}
