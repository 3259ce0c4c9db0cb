/*
 * Long-pressing clears the number input; returning false leaves the long-click unconsumed, so
 * other long-click handling on the view can still run.
 */
package com.valrotec;

import android.view.View;

final class ClearInputLongClickListener implements View.OnLongClickListener {
    final DialActivity activity;

    ClearInputLongClickListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.numberInput.setText("");
        return false;
    }
}
