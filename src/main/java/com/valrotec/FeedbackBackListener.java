/*
 * Click handler that finishes FeedbackActivity whenever its view is clicked.
 */
package com.valrotec;

import android.view.View;

final class FeedbackBackListener
        implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackBackListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
