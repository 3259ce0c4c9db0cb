package com.valrotec;

import android.view.View;

/**
 * Holds one call-log row's data so a tap can pass name, number and in-phone mark on. The item type
 * is stored but not passed.
 */
final class CallLogClickListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    private final int itemType;
    private final String name;
    private final String number;
    private final int inPhone;

    CallLogClickListener(CallLogAdapter adapter, int itemType, String name, String number, int inPhone) {
        this.adapter = adapter;
        this.itemType = itemType;
        this.name = name;
        this.number = number;
        this.inPhone = inPhone;
    }

    @Override
    public final void onClick(View view) {
        CallLogAdapter.switchToCallLogDetail(adapter, name, number, inPhone);
    }
}
