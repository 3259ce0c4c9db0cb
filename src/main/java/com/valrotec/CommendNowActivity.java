/*
 * Sends a recommendation SMS to a friend's number. The message box is filled from the msg_db row
 * of type 10, with the fx_haoyou string when that row's text is empty, and the contact button
 * fills the number. submitRecommend posts the friend's number as a recom request; when postExecute
 * gets a reply starting with 1 and a non-empty second field it calls sendSms, which registers a
 * receiver for the sent action once and sends smsContent through SmsManager. onDestroy unregisters
 * that receiver only if a send was started.
 */
package com.valrotec;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.gsm.SmsManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.db.DatabaseHelper;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.utils.MD5;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommendNowActivity extends Activity implements
		RequestTaskInterface {
	private TextView titleView;
	private Button backButton;
	private Button shareButton;
	private Button contactButton;
	EditText phoneEditText;
	EditText messageEditText;
	static String logTag = "CommendNowActivity";
	private final int REQUEST_PICK_CONTACT = 1;
	private final int REQUEST_SEND_SMS = 2;
	private Handler handler;
	private String pendingText = "";
	private int sendState = 1;
	String smsContent = "";
	String draft;
	/**
	 * Becomes true on the first send; keeps sentReceiver from being registered twice and tells
	 * onDestroy to unregister it.
	 */
	private boolean sending = false;
	/**
	 * Set to 1 by markSmsPending and back to 0 when the composer returns RESULT_OK.
	 */
	int smsPending = 0;
	String phoneNumber = "";
	ProgressDialog progressDialog = null;
	private String cachedContent = "";
	private BroadcastReceiver sentReceiver = new CommendNowResultReceiver(this);

	/**
	 * An empty phoneNumber only shows a hint. The sent and delivered PendingIntents use request
	 * code 0 and no flags, so repeated calls reuse one intent per action.
	 */
	void sendSms() {

		if (phoneNumber.length() == 0) {
			Toast.makeText(CommendNowActivity.this, R.string.hint_phone_number,
					3000).show();
		} else {
			SmsManager sm = SmsManager.getDefault();
			PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0,
					new Intent("SENT_SMS_ACTION"), 0);
			PendingIntent deliveredIntent = PendingIntent.getBroadcast(this, 0,
					new Intent("DELIVERED_SMS_ACTION"), 0);
			if (!sending) {
				getApplication().registerReceiver(sentReceiver,
						new IntentFilter("SENT_SMS_ACTION"));
			}
			sending = true;

			// Text over 70 characters, the length of one SMS in 16-bit encoding, is split by
			// divideMessage, and each part goes as its own message with a sending toast.
			if (smsContent.length() > 70) {
				ArrayList<String> msgs = sm.divideMessage(smsContent);
				for (String msg : msgs) {
					String sendingText = getString(R.string.msg_sending);
					Toast toast = Toast.makeText(getBaseContext(), sendingText,
							3000);
					toast.show();
					sm.sendTextMessage(phoneNumber, null, msg, sentIntent,
							deliveredIntent);
				}
			} else {
				sm.sendTextMessage(phoneNumber, null, smsContent, sentIntent,
						deliveredIntent);
			}
		}
	}

	// opens the system SMS app with the recommendation text
	void openSmsComposer() {
		// smsto: with the number opens a composer addressed to it; its result comes back as
		// REQUEST_SEND_SMS and clears smsPending.
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("smsto:" + phoneNumber));
		intent.putExtra("sms_body", smsContent);
		startActivityForResult(intent, REQUEST_SEND_SMS);
	}

	void markSmsPending() {
		smsPending = 1;
	}

	/**
	 * Posts the user's phone, agent id, friend number and platform data to Common.recom(); md5
	 * covers only the user's phone, agent id and the fixed suffix. The reply arrives in
	 * postExecute.
	 */
	void submitRecommend() {
		String url = Common.recom();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", Common.iMyPhoneNumber);
		params.put("softid", Common.iAgentId);
		params.put("friend", phoneNumber);
		params.put("platform", "android");
		params.put("multiAgent", Common.iMultiAgent);
		params.put("cert", Common.iCertification);
		try {
			params.put("md5", MD5.getMD5(Common.iMyPhoneNumber
					+ Common.iAgentId + "ysw"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		FormRequestTask task = new FormRequestTask(this, url, params, "POST",
				this, 0, "recom");
		task.execute(url);

		Log.i(logTag, " submitGetMsg send ==== " + params);
		Log.i(logTag, " submitGetMsg url ==== " + url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PICK_CONTACT) {
				// select a contact do
				String personID = intent.getData().getLastPathSegment();
				// Takes the last path segment of the picked URI as the contact id and uses its
				// first phone row; with no row the number stays empty and sendSms only shows the
				// hint.
				String number = "";
				Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
						null, Phone.CONTACT_ID + " = " + personID, null, null);
				if (cursor.moveToFirst()) {
					int numberIndex = cursor.getColumnIndex(Phone.NUMBER);
					number = cursor.getString(numberIndex);
					cursor.close();
				}
				phoneNumber = number;
				phoneEditText.setText(phoneNumber);
			}

			if (requestCode == REQUEST_SEND_SMS) {
				smsPending = 0;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commendnow_layout);

		// initialize
		titleView = (TextView) findViewById(R.id.textViewYellow);
		titleView.setText(R.string.fenxiang_haoyou);

		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		messageEditText = (EditText) findViewById(R.id.smsEditText);
		contactButton = (Button) findViewById(R.id.contactButton);
		contactButton.setOnClickListener(new ContactPickListener(this));

		backButton = (Button) findViewById(R.id.button_yellow_right_return);
		backButton.setVisibility(1);
		backButton.setText(R.string.label_back);
		backButton.setOnClickListener(new CommendNowCloseListener(this));

		shareButton = (Button) findViewById(R.id.button_yellow_right);
		shareButton.setVisibility(1);
		shareButton.setText(R.string.title_commend);
		shareButton.setOnClickListener(new CommendNowSubmitListener(this));

		handler = new CommendNowHandler(this);

		// get cached content
		String content = "";
		DatabaseHelper dbHelper = new DatabaseHelper(this, "msg_db", null, 1);
		// Row type 10 holds the SMS text; with no row the box stays empty, while an empty row text
		// falls back to fx_haoyou.
		Cursor cursor = dbHelper.getCursor(10);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			content = cursor.getString(cursor.getColumnIndex("string"));
			cachedContent = content;

			if (cachedContent != null && cachedContent.length() > 0) {
				messageEditText.setText(cachedContent);
			} else {
				messageEditText.setText(R.string.fx_haoyou);
			}
			cursor.close();
			dbHelper.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			dbHelper.close();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches sendSms, which registers the receiver on the first send and sets sending.
		if (sending) {
			getApplication().unregisterReceiver(sentReceiver);
		}
	}

	@Override
	public void postExecute(String result, int actionId) {

		if (progressDialog != null) {

			progressDialog.dismiss();
		}
		if (result != null) {
			Log.i("TAG", "关于我们" + result);
			String[] temp = Common.split(result, "|");
			// Success needs "1" in field 0 and a non-empty field 1, and then the SMS is sent;
			// otherwise a reply with exactly two fields shows field 1, and any other reply does
			// nothing.
			if (temp[0].equals("1") && temp.length > 1 && temp[1].length() != 0) {

				Toast.makeText(this, R.string.msg_submit_success_receive_sms,
						3000).show();
				sendSms();
			} else if (temp.length == 2) {

				Toast.makeText(this, temp[1], 3000).show();
			}

		}
	}
}
