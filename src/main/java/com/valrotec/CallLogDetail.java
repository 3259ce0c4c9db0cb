/*
 * Shows one phone number's call history and places a call to it. onCreate reads the number and
 * name from the launching intent and fills the header views. It picks an avatar drawable from the
 * number's last digit, then queries the system call log for rows with exactly that number, newest
 * first. Each row becomes a CallLogData in callLogs, and bindAdapter hands that list to
 * CallLogDetailAdapter, which renders the type, relative time and duration of each row. submitCall
 * normalizes the number into the shared Common.iCallNumber and opens CallWaitActivity, but only
 * once the user's own number is known.
 */
package com.valrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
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

public class CallLogDetail extends Activity
{
  /**
   * Columns read by name in findContactIdByNumber: "data1" is the stored phone number and
   * "contact_id" the contact that owns it.
   */
  private static final String[] CONTACT_PROJECTION = { "data1", "contact_id" };
  /**
   * Filled only by the call-log loop in onCreate; the adapter keeps a reference to this same list.
   */
  ArrayList<CallLogData> callLogs = new ArrayList();
  private ImageView avatarView;
  String contactName;
  private View dialView;
  private TextView dialTextView;
  private RelativeLayout detailLayout;
  private TextView nameView;
  private TextView numberView;
  String phoneNumber;
  private ListView historyList;
  private ImageButton dialButton;

  /**
   * Must run after callLogs is filled and historyList is assigned, which is why onCreate calls it
   * last.
   */
  final void bindAdapter()
  {
    CallLogDetailAdapter adapter = new CallLogDetailAdapter(this, this.callLogs);
    this.historyList.setAdapter(adapter);
  }

  /**
   * Accepts null and already-closed cursors, so callers can close without checking first.
   */
  private static void closeCursor(Cursor cursor) {
    if ((cursor != null) && (!cursor.isClosed()))
      cursor.close();
  }

  /**
   * The negative button has no listener and only dismisses the dialog; the positive button hands
   * the activity to DeleteContactDialogListener.
   */
  static void showConfirmDialog(CallLogDetail detail)
  {
    View titleView = LayoutInflater.from(detail).inflate(R.layout.dialog_title, null);
    new AlertDialog.Builder(detail).setCustomTitle(titleView).setMessage(R.string.contact_detail_dialog_del).setNegativeButton(R.string.app_cancel, null)
        .setPositiveButton(R.string.app_ok, new DeleteContactDialogListener(detail)).show();
  }

  /**
   * Scans every phone row in locale sort order and returns the first contact id whose stored
   * number equals the argument, or null when none does. Only the stored numbers lose their spaces
   * and hyphens, so the argument must already be in that bare form to match.
   */
  public Long findContactIdByNumber(String number)
  {
    Long contactId = null;
    Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, "sort_key COLLATE LOCALIZED asc");
    if (cursor != null)
    {
      while (cursor.moveToNext())
      {
        String phone = cursor.getString(cursor.getColumnIndex("data1"));
        // For example, a stored "138 0000-0000" is compared as "13800000000".
        String normalized = phone.replace(" ", "").replace("-", "");
        if (!number.equals(normalized))
          continue;
        // The break keeps the first match, so later rows with the same number are ignored.
        contactId = Long.valueOf(cursor.getLong(cursor.getColumnIndex("contact_id")));
        break;
      }
      closeCursor(cursor);
    }
    return contactId;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.calllog_detail);

    // Either extra may be absent; the isEmpty checks below then leave the layout's default texts
    // in place.
    this.phoneNumber = getIntent().getStringExtra("number");
    this.contactName = getIntent().getStringExtra("name");
    this.avatarView = ((ImageView)findViewById(R.id.calllog_detail_avatar));
    this.dialView = findViewById(R.id.calllog_detail_dialgrid);
    this.detailLayout = ((RelativeLayout)findViewById(R.id.calllog_detail_layout));
    this.numberView = ((TextView)findViewById(R.id.calllogTelContactNumber));
    this.dialTextView = ((TextView)findViewById(R.id.calllog_detail_dialgrid_text));
    this.dialButton = ((ImageButton)findViewById(R.id.holo_call_icon));
    this.nameView = ((TextView)findViewById(R.id.calllog_detail_name));
    
    if (!TextUtils.isEmpty(phoneNumber))
      numberView.setText(phoneNumber);
    
    if (!TextUtils.isEmpty(contactName))
      nameView.setText(contactName);
    
    detailLayout.setOnClickListener(new SubmitCallClickListener(this));
    
    // The avatar is picked by the last digit of the number being called
    String lastDigit = "";
    // Takes only the final character; a null or empty number leaves lastDigit empty, which falls
    // through to the else branch.
    if (!TextUtils.isEmpty(phoneNumber))
      lastDigit = phoneNumber.substring(-1 + phoneNumber.length(), phoneNumber.length());
    // Digits share drawables in pairs five apart. For example, a number ending in 7 picks
    // headico_2, the same as one ending in 2, while a "+" or an empty ending gets headico_4.
    if (("0".equals(lastDigit)) || ("5".equals(lastDigit)))
      this.avatarView.setImageResource(R.drawable.headico_0);
    else if (("1".equals(lastDigit)) || ("6".equals(lastDigit)))
      this.avatarView.setImageResource(R.drawable.headico_1);
    else if (("2".equals(lastDigit)) || ("7".equals(lastDigit)))
      this.avatarView.setImageResource(R.drawable.headico_2);
    else if (("3".equals(lastDigit)) || ("8".equals(lastDigit)))
      this.avatarView.setImageResource(R.drawable.headico_3);
    else if (("4".equals(lastDigit)) || ("9".equals(lastDigit)))
      this.avatarView.setImageResource(R.drawable.headico_4);
    else {
      this.avatarView.setImageResource(R.drawable.headico_4);
    }
    // Overrides the digit choice whenever the shared Common.iCallName equals this fixed name, even
    // if the intent carried a different contactName.
    if (Common.iCallName.equals("客服电话"))
      this.avatarView.setImageResource(R.drawable.headico_4);
    
    this.historyList = ((ListView)findViewById(R.id.DialedList));
    this.historyList.setDividerHeight(0);

    // Three separate listener instances, so the grid, its label and the call icon all react to a
    // tap in the same way.
    this.dialView.setOnClickListener(new CallLogDetailClickListener(this));
    this.dialTextView.setOnClickListener(new CallLogDetailClickListener(this));
    this.dialButton.setOnClickListener(new CallLogDetailClickListener(this));

    // The bound selection argument matches the number exactly as stored, so a differently
    // formatted copy of the same number yields no rows.
    Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "date", "number", "name", "type", "duration" }, "number=?", new String[] { phoneNumber }, "date DESC");
   // The activity manages this cursor's lifecycle, which is why it is never closed here.
   startManagingCursor(cursor);
    while (cursor.moveToNext())
    {
      CallLogData logData = new CallLogData();

      logData.number = cursor.getString(cursor.getColumnIndex("number"));
      logData.name = cursor.getString(cursor.getColumnIndex("name"));
      logData.date = cursor.getString(cursor.getColumnIndex("date"));
      logData.type = cursor.getString(cursor.getColumnIndex("type"));
      logData.duration = cursor.getInt(cursor.getColumnIndex("duration"));
      // Rows stored with "-2" get the localized unknown label before the name fallback, so a
      // nameless row of that kind also shows the label as its name.
      if (logData.number.equals("-2"))
        logData.number = getString(R.string.unknown);

      // A missing or empty cached name falls back to the number.
      if ((logData.name == null) || (logData.name.equals("")))
       logData.name = logData.number;

      callLogs.add(logData);
    }
    bindAdapter();
  }

  public void submitCall()
  {
    // Without the user's own number no call request can be built: the method shows a toast and
    // leaves Common.iCallNumber unchanged.
    if (Common.iMyPhoneNumber.length() == 0)
    {
      Toast.makeText(this, R.string.record_myphonenum, Toast.LENGTH_SHORT).show();
      return;
    }
    // Hyphens and spaces are stripped, then a 7- or 8-digit result counts as local and gets
    // Common.iZone prepended when a zone is set. For example, zone "010" with "12345678" becomes
    // "01012345678".
    Common.iCallNumber = Common.analysePhoneNumber(phoneNumber);
    Common.iCallNumber = Common.iCallNumber.replace("-", "");
    Common.iCallNumber = Common.iCallNumber.replace(" ", "");
    if (((Common.iCallNumber.length() == 7) || (Common.iCallNumber.length() == 8)) && (Common.iZone.length() != 0))
      Common.iCallNumber = (Common.iZone + Common.iCallNumber);

    // The target number travels through Common rather than the intent, so CallWaitActivity reads
    // the shared field.
    Intent intent = new Intent();
    intent.setClass(this, CallWaitActivity.class);
    startActivity(intent);
  }

  /**
   * getCount and getItem allow a null list, but getView indexes the list directly.
   */
  static final class CallLogDetailAdapter extends BaseAdapter
  {
    final CallLogDetail detail;
    private ArrayList<CallLogData> items;

    public CallLogDetailAdapter(CallLogDetail detail, ArrayList<CallLogData> mItems)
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
      ViewHolder holder;

      CallLogData callLog = this.items.get(position);

      // The ViewHolder on the view's tag caches the three TextViews, so recycled rows skip
      // findViewById.
      if (view == null)
      {
       holder = new ViewHolder(this);

        view = LayoutInflater.from(detail).inflate(R.layout.calllog_detail_adapter, null);
     holder.typeView = ((TextView)view.findViewById(R.id.calllog_detail_adapter_type));
        holder.dateView = ((TextView)view.findViewById(R.id.calllog_detail_adapter_date));
        holder.durationView = ((TextView)view.findViewById(R.id.calllog_detail_adapter_duration));

        view.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)view.getTag();
      }

      // The call-log date is epoch milliseconds held as a string; parseLong throws if it is not
      // numeric.
      Long dateLong = Long.parseLong(callLog.date);

      // Shown relative to now at minute resolution in abbreviated form, so a call 90 seconds ago
      // reads as about one minute ago.
      holder.dateView.setText(DateUtils.getRelativeTimeSpanString(dateLong.longValue(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
      // A zero duration shows the missed label whatever the type, so an unanswered outgoing call
      // also reads as missed.
      if (callLog.duration != 0)
        holder.durationView.setText(String.valueOf(callLog.duration) + detail.getString(R.string.second));
      else
        holder.durationView.setText(R.string.record_missed);

      // Text is set only for the incoming, outgoing and missed codes; other or empty types leave
      // typeView showing whatever a recycled row last set.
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

    public static class ViewHolder
    {
      public TextView dateView;
      public TextView durationView;
      public TextView typeView;
      final CallLogDetailAdapter adapter;

      public ViewHolder(CallLogDetailAdapter adapter)
      {
        this.adapter = adapter;
      }
    }
  }
}
