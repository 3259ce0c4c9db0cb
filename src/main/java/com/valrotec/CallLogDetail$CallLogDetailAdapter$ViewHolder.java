package com.valrotec;

import android.widget.TextView;

public class CallLogDetail$CallLogDetailAdapter$ViewHolder
{
  public TextView dateView;
  public TextView durationView;
  public TextView typeView;
  final CallLogDetail$CallLogDetailAdapter adapter;

  public CallLogDetail$CallLogDetailAdapter$ViewHolder(CallLogDetail$CallLogDetailAdapter adapter)
  {
    this.adapter = adapter;
  }
}
