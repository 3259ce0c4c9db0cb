/*
 * Forwards a tap to the detail screen's submitCall, so the view needs no call logic of its own.
 */
package com.valrotec;

import android.view.View;

final class SubmitCallClickListener implements View.OnClickListener {
    final CallLogDetail detail;

    SubmitCallClickListener(CallLogDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        detail.submitCall();
    }
}
