package com.valrotec;

import android.provider.CallLog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class CallLogDetail$CallLogDetailAdapter extends BaseAdapter
{
  final CallLogDetail detail;
  private ArrayList<CallLogData> items;

  public CallLogDetail$CallLogDetailAdapter(CallLogDetail detail, ArrayList<CallLogData> mItems)
  {
    this.detail = detail;
    this.items = mItems;
  }

  @Override
  public final int getCount()
  {
    int count = 0;
    if (this.items != null)
      count = items.size();
    
     return count;
  }

  @Override
  public final Object getItem(int position)
  {
      if (this.items == null) {
          return null;
      }
    
      return items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
      return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    CallLogDetail$CallLogDetailAdapter$ViewHolder holder;
    
    CallLogData callLog = this.items.get(position);

    if (view == null)
    {
     holder = new CallLogDetail$CallLogDetailAdapter$ViewHolder(this);

      view = LayoutInflater.from(detail).inflate(R.layout.calllog_detail_adapter, null);
   holder.typeView = ((TextView)view.findViewById(R.id.calllog_detail_adapter_type));
      holder.dateView = ((TextView)view.findViewById(R.id.calllog_detail_adapter_date));
      holder.durationView = ((TextView)view.findViewById(R.id.calllog_detail_adapter_duration));
      
      view.setTag(holder);
    }
    else
    {
      holder = (CallLogDetail$CallLogDetailAdapter$ViewHolder)view.getTag();
    }

    Long dateLong = Long.parseLong(callLog.date);

    holder.dateView.setText(DateUtils.getRelativeTimeSpanString(dateLong.longValue(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
    if (callLog.duration != 0)
      holder.durationView.setText(String.valueOf(callLog.duration) + detail.getString(R.string.second));
    else
      holder.durationView.setText(R.string.record_missed);

    if ((callLog.type != null) && (!callLog.type.equals("")))
    {
      int callType = Integer.parseInt(callLog.type);
      if (callType == CallLog.Calls.INCOMING_TYPE)
        holder.typeView.setText(detail.getString(R.string.call_in));
      else if (callType == CallLog.Calls.OUTGOING_TYPE)
        holder.typeView.setText(detail.getString(R.string.call_out));
      else if (callType == CallLog.Calls.MISSED_TYPE)
        holder.typeView.setText(detail.getString(R.string.record_missed));
    }
    return view;
  }

}
