/*
 * Adapts a list of CallLogData records to call-log rows. Each row shows the name or number with a
 * repeat count, the area, a relative time, a call-type icon and a font size chosen by
 * Common.iCallRecFont. Each row's expand button gets a CallLogClickListener carrying the cleaned
 * number, name, item type and In_Phone value. The static and instance helpers start the call
 * detail, contact detail and call-wait screens. notifyDataSetChanged(ArrayList) swaps in a new
 * record list before refreshing the view.
 */
package com.valrotec;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.utils.LogUtil;

import java.util.ArrayList;

public class CallLogAdapter extends BaseAdapter {
	
	Context context;						
	/**
	 * May be null, in which case getCount reports 0 and getItem returns null.
	 */
	private ArrayList<CallLogData> callLogs;
	
	/**
	 * @param callLogs 存储最近网络通话记录的arraylist(一条记录为一个CallLogData对象)
	 */
	public CallLogAdapter(ArrayList<CallLogData> callLogs, Context context) {
		this.context = context;
		this.callLogs = callLogs;
	}
	
	/** 跳转到通话记录详细界面 */
	static void switchToCallLogDetail(CallLogAdapter adapter, String name, String number, int inPhone) {
		// A number equal to the num_private string shows a toast instead of opening the detail
		// screen.
		if (number.equals(adapter.context.getString(R.string.num_private))) {
			String msg = adapter.context.getString(R.string.msg_private);
			Toast.makeText(adapter.context.getApplicationContext(), msg, 3000).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(adapter.context, CallLogDetail.class);
			intent.putExtra("number", number);
			intent.putExtra("name", name);
			intent.putExtra("inphone", inPhone);
			adapter.context.startActivity(intent);
		}
	}

	@Override
	public int getCount() {
		return (callLogs == null) ? 0 : callLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return (callLogs == null) ? null : callLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		CallLogData data = callLogs.get(position);
		// A row is inflated only when no recycled view is passed in. The Holder stored as the
		// view's tag caches the child views, so later binds skip findViewById.
		if (null == convertView) {
			Holder holder = new Holder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.calllog_item_layout, null);
			holder.number = (TextView)convertView.findViewById(R.id.number_cell);
			holder.name = (TextView)convertView.findViewById(R.id.name_cell);
			holder.date = (TextView)convertView.findViewById(R.id.date_cell);
			holder.type = (ImageView)convertView.findViewById(R.id.type_cell);
			holder.mailButton = (ImageView)convertView.findViewById(R.id.imgbtn_mail);
			holder.area = (TextView)convertView.findViewById(R.id.mail_cell);
			convertView.setTag(holder);
		}		
		Holder holder = (Holder)convertView.getTag(); // 赋予holder对象标签
		
		// times counts merged records, and the suffix shows the extra ones. For example, times 3
		// shows the name, or the number when there is no name, followed by "(2)"; times 1 shows it
		// bare.
		if (data.name == null || data.name.equals("")) {
			if (data.times > 1) { // 记录大于1
				holder.name.setText(data.number + "("+ (data.times - 1) +")");
			}
			else {
				holder.name.setText(data.number);
			}
		}
		else {
			if (data.times > 1) { // 如果记录大于1
				holder.name.setText(data.name + "(" + (data.times - 1) + ")");
			}
			else {
				holder.name.setText(data.name);
			}	
		}
		//城市
		if(data.area != null && data.area.length() > 0){
			holder.area.setText(data.area);
		}else{
			holder.area.setText("");
		}
		
		// The date is epoch milliseconds stored as a string, shown relative to now at minute
		// resolution in abbreviated form.
		if (data.date == null || data.date.equals("")) {
			holder.date.setText("");
		}
		else {
			Long milliseconds = Long.parseLong(data.date);
			holder.date.setText(DateUtils.getRelativeTimeSpanString(milliseconds,
					System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
		}
		if (data.type == null || data.type.equals("")) {
			holder.type.setVisibility(View.GONE);
		}
		else {
			// type holds a CallLog.Calls type code as text; codes other than incoming, outgoing
			// and missed set no icon.
			int callType = Integer.parseInt(data.type);
			if (callType == CallLog.Calls.INCOMING_TYPE) { // 已接来电
				holder.type.setImageResource(R.drawable.calllog_receive);
			}
			else if (callType == CallLog.Calls.OUTGOING_TYPE) { // 呼出电话
				holder.type.setImageResource(R.drawable.calllog_call);
			}
			else if (callType == CallLog.Calls.MISSED_TYPE) {// 未接来电
				holder.type.setImageResource(R.drawable.calllog_missed);				 
			}
		}
		// 设置字体大小
		// 默认字体
		if(0 == Common.iCallRecFont){
			holder.number.setTextSize(12);
			holder.name.setTextSize(18);
		}
		// 大号字体
		if(1 == Common.iCallRecFont){
			holder.number.setTextSize(18);
			holder.name.setTextSize(24);
		}
		// 巨大号字体
		if(2 == Common.iCallRecFont){
			holder.number.setTextSize(25);
			holder.name.setTextSize(30);
		}
		holder.number.setText(data.number);

		// The listener gets the result of Common.analysePhoneNumber with all dashes and spaces
		// removed, while the row text shows the raw number.
		final String phoneNumber = Common.analysePhoneNumber(data.number).replace("-", "").replace(" ", "");
		final String name = data.name;	
		final int itemType = data.itemType;
		final int In_Phone = data.In_Phone;
		
		holder.mailButton.setImageResource(R.drawable.calls_mailto);	
		// This view is looked up on every bind because Holder does not cache it. Its listener is
		// replaced each time, so a recycled row acts on its current record.
		ImageView buttonClick = (ImageView)convertView.findViewById(R.id.expand_imgbtn);
		buttonClick.setOnClickListener(new CallLogClickListener(this,itemType,name,phoneNumber,In_Phone));
		
		Log.e("test", "adapter index = " + position);
		return convertView;
	}

	/**
	 * 刷新ListView
	 * @param callRecord 最近通话记录
	 */
	public void notifyDataSetChanged(ArrayList<CallLogData> callRecord) {
		// The new list replaces the reference first, then the base notify makes the ListView query
		// getCount and getView again.
		LogUtil.e(callRecord.size() + "  mCallLogAdapter");
	    this.callLogs = callRecord;
	    super.notifyDataSetChanged();
	}

	/** 拨号  */
	public void submitCall(){
		// Without a bound phone number, the call-wait screen is not opened.
		if(Common.iMyPhoneNumber.length() == 0){
			Toast.makeText(context, R.string.no_bind_notice, 3000).show();
		}else{
			// 跳转到拨号等待页面
			Intent intent = new Intent();
			intent.setClass(context, CallWaitActivity.class);
			context.startActivity(intent);
		}
	}
	
	/** 跳转到联系人详细界面 */
	public void switchToContactDetail(String name,String number){
		if(number.equals(context.getString(R.string.num_private))){
			String msg = context.getString(R.string.msg_private);
			Toast.makeText(context, msg, 3000).show();
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			bundle.putString("number", number);				
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(context, ContactDetail.class);
			context.startActivity(intent);
		}		
	}	

	/**
	 * Caches one row's child views; it is created once per inflated row and reused through the
	 * view tag.
	 */
	public static class Holder {
		public TextView area;
		public TextView date;
		public ImageView mailButton;
		public TextView name;
		public TextView number;
		public ImageView type;
		final CallLogAdapter adapter;

		public Holder(CallLogAdapter callLogAdapter) {
			super();
			this.adapter = callLogAdapter;
		}
	}
}
