/*
 * Handles a tap on a call log row: the row's CallLogData is fetched from the list's adapter by
 * position, its name and number are copied into Common's static fields, and then submitCall is
 * invoked.
 */
package com.valrotec;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

final class CallLogItemClickListener
        implements AdapterView.OnItemClickListener {
    final DialActivity activity;

    CallLogItemClickListener(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Adapter adapter = parent.getAdapter();
        final CallLogData info = (CallLogData) adapter.getItem(position);
        // Both static fields are assigned before submitCall is invoked.
        Common.iCallName = info.name;
        Common.iCallNumber = info.number;

        activity.submitCall();
    }
}
