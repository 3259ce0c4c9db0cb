package com.valrotec;

import android.widget.ImageView;
import android.widget.TextView;

public class CallLogAdapter$Holder {
    public TextView area;
    public TextView date;
    public ImageView mailButton;
    public TextView name;
    public TextView number;
    public ImageView type;
    final CallLogAdapter adapter;

    public CallLogAdapter$Holder(CallLogAdapter callLogAdapter) {
        super();
        this.adapter = callLogAdapter;
    }
}
