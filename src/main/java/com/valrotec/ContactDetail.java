/*
 * Shows the detail screen for one phone number, whose name and number are read from Common's
 * shared fields, which the list and search screens set before starting this activity. onCreate
 * fills the header and picks an avatar from the number's last digit. Each onResume reloads this
 * number's call-log rows, newest first, into callLogs and binds them through CallLogDetailAdapter.
 * submitCall normalizes the number, writes it back into Common and opens CallWaitActivity. Click
 * handling lives in separate listener classes, each built with this activity.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ContactDetail extends Activity {

	private ImageView avatarView;
	private TextView nameView;
	private TextView numberView;
	private TextView statusView;
	private RelativeLayout callRow;
	private View callButtonArea;

	/**
	 * Refilled on every onResume; the adapter is handed this same list object, not a copy.
	 */
	ArrayList<CallLogData> callLogs = new ArrayList<CallLogData>();
	/**
	 * Copied from Common.iCallNumber in onCreate and kept as entered, because submitCall
	 * overwrites Common.iCallNumber with a normalized form.
	 */
	String number = null;
	CallLogDetailAdapter adapter = null;
	Handler handler = new ContactDetailHandler(this);
	private ListView logList;

	private ImageButton callButton;
	private ImageButton messageButton;

	/**
	 * Accepts null and already-closed cursors, so callers can call it without checking first, as
	 * findContactIdByNumber does after a query that may return null.
	 */
	private static void closeCursor(Cursor cursor) {
		if ((cursor != null) && (!cursor.isClosed())) {
			cursor.close();
		}
	}

	/**
	 * Cancel only dismisses the dialog; OK runs ContactDetailDeleteContactListener, which is bound
	 * to the given detail screen.
	 */
	static void showConfirmDialog(ContactDetail detail) {
		View titleView = LayoutInflater.from(detail).inflate(R.layout.dialog_title, null);
		new AlertDialog.Builder(detail).setCustomTitle(titleView).setMessage(R.string.contact_detail_dialog_del)
				.setNegativeButton(R.string.app_cancel, null)
				.setPositiveButton(R.string.app_ok, new ContactDetailDeleteContactListener(detail)).show();
	}
	
	/**
	 * findContactIdByNumber reads columns by index here: 0 is the number, 1 is the owning contact
	 * id.
	 */
	private static final String[] PROJECTION = new String[] { Phone.NUMBER, Phone.CONTACT_ID };
	
	/**
	 * Scans every phone row in sort-key order and returns the contact id of the first row whose
	 * number, with spaces and hyphens removed, equals phone exactly. Returns null if nothing
	 * matches or the query gives no cursor. The argument itself is not stripped, so a stored
	 * "12-34 5" matches "12345" but never "12 345".
	 */
	public Long findContactIdByNumber(String phone) {
		Long result = null;
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, PROJECTION, null, null, Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
		if(cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(cursor.getColumnIndex(PROJECTION[0]));
				number = number.replace(" ", "");
				number = number.replace("-", "");
				
				if (phone.equals(number)) {
					result = cursor.getLong(cursor.getColumnIndex(PROJECTION[1]));
					break;
				}
			}
		}
		closeCursor(cursor);
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);

		avatarView = (ImageView) this.findViewById(R.id.detail_avatar_imageview);
		callButtonArea = this.findViewById(R.id.contacts_list_layout_detail_arrow_img_area_rl);
		nameView = (TextView) this.findViewById(R.id.detail_name_textview);
		callRow = (RelativeLayout) this.findViewById(R.id.call_row);
		numberView = (TextView) this.findViewById(R.id.call_log_cell_number_textview);
		statusView = (TextView) this.findViewById(R.id.call_log_status_label);

		callButton = (ImageButton) findViewById(R.id.dialpad_bar_call);
		messageButton = (ImageButton) findViewById(R.id.dialpad_bar_sms);
		
		// The caller set Common.iCallNumber before starting this screen; it is shown as given.
		numberView.setText(Common.iCallNumber);
		number = Common.iCallNumber;
		
		callRow.setOnClickListener(new ContactDetailCallListener(this));

		nameView.setText(Common.iCallName);

		// Takes the last character of the number: "12346" gives "6", which selects profile_1_6. An
		// empty number leaves figure as "", which falls to the final else and gets the same image
		// as 4 and 9.
		String figure = "";
		if (!TextUtils.isEmpty(Common.iCallNumber)) {
			figure = Common.iCallNumber.substring(Common.iCallNumber.length() - 1, Common.iCallNumber.length());
		}
		
		if ("0".equals(figure) || "5".equals(figure)) {
			avatarView.setImageResource(R.drawable.profile_0_5);
		} else if ("1".equals(figure) || "6".equals(figure)) {
			avatarView.setImageResource(R.drawable.profile_1_6);
		} else if ("2".equals(figure) || "7".equals(figure)) {
			avatarView.setImageResource(R.drawable.profile_2_7);
		} else if ("3".equals(figure) || "8".equals(figure)) {
			avatarView.setImageResource(R.drawable.profile_3_8);
		} else if ("4".equals(figure) || "9".equals(figure)) {
			avatarView.setImageResource(R.drawable.profile_4_9);
		} else {
			avatarView.setImageResource(R.drawable.profile_4_9);
		}
		
		// The display name that ContactSearchActivity gives its service-number entry always gets
		// this avatar, whatever the last digit.
		if (Common.iCallName.equals("\u5ba2\u670d\u7535\u8bdd")) {
			avatarView.setImageResource(R.drawable.profile_4_9);
		}

		logList = (ListView) this.findViewById(R.id.call_logs_listview);

		// A divider height of zero removes the gaps between call rows.
		logList.setDividerHeight(0);

		// Each of the four views gets its own ContactDetailClickListener instance, all bound to
		// this activity.
		callButtonArea.setOnClickListener(new ContactDetailClickListener(this));
		statusView.setOnClickListener(new ContactDetailClickListener(this));
		callButton.setOnClickListener(new ContactDetailClickListener(this));
		messageButton.setOnClickListener(new ContactDetailClickListener(this));
	}

	/**
	 * The call list is rebuilt on every resume, so calls placed from here show up on return. The
	 * query matches the number string exactly, so log rows stored with other formatting are not
	 * listed. Nothing is loaded when the number is empty.
	 */
	protected void onResume() {
		super.onResume();
		Log.e("test", "onResume");
		if (!TextUtils.isEmpty(number)) {
			// Cleared before refilling, since the list outlives each resume.
			callLogs.clear();
			ArrayList<CallLogData> tmp = new ArrayList<CallLogData>();
			Cursor cursor = this.getContentResolver().query(CallLog.Calls.CONTENT_URI,
							new String[] { CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DURATION },
							CallLog.Calls.NUMBER + " = ?", new String[] { number }, CallLog.Calls.DATE + " DESC");
			this.startManagingCursor(cursor);
			while (cursor.moveToNext()) {
				CallLogData data = new CallLogData();
				data.number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
				data.name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
				data.date = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
				data.type = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
				data.duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
				// A stored number of "-2" is replaced by the detail_unknown label. The name
				// fallback below then copies that label into the name, so such a row shows the
				// label.
				if (data.number.equals("-2")) {
					data.number = this.getString(R.string.detail_unknown);
				}
				if (data.name == null || data.name.equals("")) {
					data.name = data.number;
				}
				tmp.add(data);
			}
			callLogs.addAll(tmp);
			Log.e("test", "bindData");
			// A fresh adapter is bound on each resume instead of notifying the old one.
			adapter = new CallLogDetailAdapter(this, callLogs);
			logList.setAdapter(adapter);
		}
	}

	/**
	 * Nothing happens except a toast until the user's own number is set. The intent carries no
	 * extras, so the name and number reach CallWaitActivity only through Common. Numbers 7 or 8
	 * characters long after cleanup get the zone prefix: zone "021" and "1234567" give
	 * "0211234567"; other lengths and an empty zone are left as they are.
	 */
	public void submitCall() {
		if (Common.iMyPhoneNumber.length() == 0) {
			Toast.makeText(this, R.string.not_set_the_phone_number, Toast.LENGTH_SHORT).show();
		} else {
			Common.iCallName = nameView.getText().toString();
			Common.iCallNumber = Common.analysePhoneNumber(number);
			Common.iCallNumber = Common.iCallNumber.replace("-", "");
			Common.iCallNumber = Common.iCallNumber.replace(" ", "");
			if (Common.iCallNumber.length() == 7 || Common.iCallNumber.length() == 8) {
				if (Common.iZone.length() != 0) {
					Common.iCallNumber = Common.iZone + Common.iCallNumber;
				}
			}
			Intent i = new Intent();
			i.setClass(this, CallWaitActivity.class);
			startActivity(i);
		}
	}

	/**
	 * Renders callLogs rows; list is the same object the activity refills.
	 */
	static final class CallLogDetailAdapter extends BaseAdapter {

		final ContactDetail detail;
		private ArrayList<CallLogData> list;

		public CallLogDetailAdapter(ContactDetail detail, ArrayList<CallLogData> list) {
			this.detail = detail;
			this.list = list;
		}

		/**
		 * Replaces the backing list and tells the ListView to redraw.
		 */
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

		/**
		 * Inflates a new row on every call and ignores convertView. A duration of 65 shows "65"
		 * followed by the seconds string; a duration of 0 shows the missed-call label in the
		 * duration slot.
		 */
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

			if (data.duration != 0) {
				durationView.setText(String.valueOf(data.duration) + detail.getString(R.string.seconds));
			} else {
				durationView.setText(R.string.status_call_missed);
			}

			// Without a type the row is returned with the status text left blank.
			if (data.type == null || data.type.equals("")) {
				return view;
			}

			// Numeric codes other than incoming, outgoing and missed also leave the status blank.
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

		/**
		 * Holds the three row text views together with the adapter that owns them.
		 */
		public static class ViewHolder {
			public TextView typeView;
			public TextView dateView;
			public TextView durationView;
			final CallLogDetailAdapter owner;

			public ViewHolder(
					CallLogDetailAdapter adapter) {
				owner = adapter;
			}	
		}
	}
}
