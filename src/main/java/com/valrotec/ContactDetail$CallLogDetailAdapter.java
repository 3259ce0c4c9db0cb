package com.valrotec;

import android.provider.CallLog;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists CallLogData rows for ContactDetail. It shares the activity's callLogs list, so changing
 * that list needs notifyDataSetChanged before the view matches it.
 */
final class ContactDetail$CallLogDetailAdapter extends BaseAdapter {

	final ContactDetail detail;
	private ArrayList<CallLogData> list;

	public ContactDetail$CallLogDetailAdapter(ContactDetail detail, ArrayList<CallLogData> list) {
		this.detail = detail;
		this.list = list;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final void setList(ArrayList list) {
		this.list = list;
		Log.e("test", "mList size = " + this.list.size());
		super.notifyDataSetChanged();
	}

	public final int getCount() {
		if (list == null) {
			Log.e("test", "getCount 0");
			return 0;
		} else {
			Log.e("test", "getCount =" + list.size());
			return list.size();
		}
	}

	public final Object getItem(int position) {
		if (list == null) {
			return null;
		}
		return list.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Log.e("test", "getView");
		CallLogData data = list.get(position);
		LayoutInflater inflater = LayoutInflater.from(detail);
		view = inflater.inflate(R.layout.call_logs_detail_list_item, null);
		
		TextView typeView = (TextView) view.findViewById(R.id.call_list_item_detail_status_textview);
		TextView dateView = (TextView) view.findViewById(R.id.call_list_item_detail_time_textview);
		TextView durationView = (TextView) view.findViewById(R.id.call_list_item_detail_duration_textview);
		// data.date holds epoch milliseconds as text. It is shown relative to now with one-minute
		// resolution, for example "5 minutes ago". A non-numeric date throws
		// NumberFormatException.
		dateView.setText(DateUtils.getRelativeTimeSpanString(Long.valueOf(data.date).longValue()
						, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH));
		
		// A zero duration is labelled as missed, whatever the call type is.
		if (data.duration != 0) {
			durationView.setText(String.valueOf(data.duration) + detail.getString(R.string.seconds));
		} else {
			durationView.setText(R.string.status_call_missed);
		}
		
		if (data.type == null || data.type.equals("")) {
			return view;
		}
		
		// type is the call log TYPE column as decimal text. Any value other than incoming,
		// outgoing or missed leaves typeView as inflated.
		int type = Integer.parseInt(data.type);
		
		if (type == CallLog.Calls.INCOMING_TYPE) {
			typeView.setText(detail.getString(R.string.status_call_income));
		} else if (type == CallLog.Calls.OUTGOING_TYPE) {
			typeView.setText(detail.getString(R.string.status_call_out));
		} else if (type == CallLog.Calls.MISSED_TYPE) {
			typeView.setText(R.string.status_call_missed);
		}

		return view;
	}
}
