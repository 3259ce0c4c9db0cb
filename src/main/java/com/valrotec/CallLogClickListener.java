package com.valrotec;

import android.view.View;

/**
 * Holds one call-log row's data so a tap can pass number, name and duration on. The position is
 * stored but not passed.
 */
final class CallLogClickListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    private final int position;
    private final String number;
    private final String name;
    private final int duration;

    CallLogClickListener(CallLogAdapter adapter, int i, String s, String s1, int j) {
        this.adapter = adapter;
        position = i;
        number = s;
        name = s1;
        duration = j;
    }

    @Override
    public final void onClick(View view) {
        int i = position;
        CallLogAdapter.switchToCallLogDetail(adapter, number, name, duration);
    }
}
