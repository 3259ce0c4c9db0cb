/*
 * Submits the feedback text from contentEdit with surrounding whitespace trimmed; text that is
 * empty after trimming is not sent and a short prompt toast appears instead.
 */
package com.valrotec;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

final class FeedbackSubmitListener
        implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Whitespace-only input counts as empty, so typing only spaces shows the toast.
        if (!TextUtils.isEmpty(activity.contentEdit.getText().toString()
                .trim())) {
            FeedbackActivity.submitFeedback(activity, activity.contentEdit.getText().toString()
                    .trim());
        } else {
            Toast.makeText(activity, "请输入反馈内容", 2000).show();
        }
    }
}
