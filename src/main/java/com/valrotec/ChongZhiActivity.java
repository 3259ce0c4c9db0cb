/*
 * Collects a target phone number, pin, password and amount for the top-up kind given by the TYPE
 * extra, checks them and posts them as a form request whose reply arrives in postExecute. onCreate
 * reads NAME and TYPE from the KEY bundle, sets the title and prefills the user's own number. The
 * submit button runs validateAndSubmit, which calls submitRecharge. A null or empty first reply
 * makes postExecute send one retry to pay.php with a different parameter set; retryCount, reset
 * before each submit, stops a second retry. Picking a contact fills the phone field and the name
 * label.
 */
package com.valrotec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.http.QcloudRequstTask;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.utils.LogUtil;
import com.valrotec.utils.MD5;
import com.valrotec.utils.MobileUtil;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChongZhiActivity extends Activity implements RequestTaskInterface {

	/**
	 * Last values read by validateAndSubmit; postExecute reuses pin and password when it builds
	 * the retry.
	 */
	String amount;
	String pin;
	String password;
	String certification;

	EditText amountEditText;
	EditText phoneEditText;
	EditText pinEditText;
	EditText passwordEditText;
	EditText certificationEditText;
	private TextView labelView;
	private TextView amountHintView;
	private ImageButton backButton;
	private Button submitButton;
	private TextView titleView;
	private TextView contactNameView;
	private LinearLayout contactLayout;
	private String logTag = "ChongZhiActivity";
	/**
	 * Top-up kind from the TYPE extra: 1 and 2 restrict the amount, 3 hides the amount field and
	 * fixes it at 5, and the value is sent as the type parameter on retry.
	 */
	int type = 10;
	private String productName;
	private String title;

	private ProgressDialog progressDialog = null;

	/**
	 * 0 lets postExecute retry an empty reply once; it becomes 1 when that retry is sent.
	 */
	int retryCount = 0;

	/**
	 * Checks the fields in order and stops at the first failure with a toast: the phone must pass
	 * MobileUtil.isMobile, then pin, password and amount must be non-empty. Certification is read
	 * without a check.
	 */
	private void validateAndSubmit() {
		String phone = phoneEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || !MobileUtil.isMobile(phone)) {
			Toast.makeText(this, "请输入正确的手机号码！", 3000).show();
			return;
		}

		certification = certificationEditText.getText().toString();
		pin = pinEditText.getText().toString();
		if (pin.length() == 0) {
			Toast.makeText(this, getString(2131361937), 3000).show();
			return;
		}

		password = passwordEditText.getText().toString();
		if (password.length() == 0) {
			Toast.makeText(getApplicationContext(), getString(2131361938),
					3000).show();
			return;
		}

		amount = amountEditText.getText().toString();
		if (amount.length() == 0) {
			Toast.makeText(this, getString(2131361939), 3000).show();
			return;
		}

		// types 1 and 2 only accept 30, 50 or 100
		if (type != 1 && type != 2 || amount.equals("30")
				|| amount.equals("50") || amount.equals("100")) {
			// Reached when the type is neither 1 nor 2 or the amount is 30, 50 or 100, since &&
			// binds tighter than ||; type 1 with amount "40" fails every part and goes to the else
			// toast. Resetting retryCount gives each new submit its own single retry.
			retryCount = 0;
			if (type == 3 && Common.iSecondAgent != null
					&& Common.iSecondAgent.equals("1")) {
				submitRecharge(pin, password);
			} else {
				submitRecharge(pin, password);
			}
		} else {
			Toast.makeText(this, getString(2131361836), 3000).show();
		}
	}

	/**
	 * Shows a cancelable progress dialog, then posts password, pin, softid, mobile and md5 to
	 * Common.chongZhiPathNew2() on a FormRequestTask with this activity as callback, so the reply
	 * lands in postExecute with actionId 0. Nothing is sent while the activity is finishing.
	 */
	final void submitRecharge(String operator, String password) {

		if (!isFinishing()) {

			progressDialog = ProgressDialog.show(this, getString(R.string.message),
					getString(R.string.wait_submit), true, false);
			progressDialog.setCancelable(true);

			String url = Common.chongZhiPathNew2();
			String mobile = phoneEditText.getText().toString().trim();
			Map<String, String> params = new HashMap<String, String>();

			params.put("password", password);
			params.put("pin", operator);
			params.put("softid", Common.iAgentId);
			params.put("mobile", mobile);
			// md5 is MD5.getMD5 over mobile, agent id, password and a fixed suffix, joined in that
			// order; if the algorithm is unavailable the key is left out of the map.
			try {
				params.put(
						"md5",
						MD5.getMD5(mobile + Common.iAgentId + password + "ysw"));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

			FormRequestTask task = new FormRequestTask(this, url, params, "POST",
					this, 0, "pay");
			task.execute(url);

			Log.i(logTag, "send url = " + url);
		}
	}

	// 选择联系人
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled and requestCode is not checked, so any returned result is read
		// as a contact pick.
		if (resultCode == Activity.RESULT_OK) {
			ContentResolver reContentResolverol = getContentResolver();

			// managedQuery ties the cursor to the activity lifecycle; its first row gives the
			// display name and the contact id used for the phone lookup.
			Cursor contactsCursor = managedQuery(data.getData(), null, null,
					null, null);
			// 游标从第一个数据序列开始读
			contactsCursor.moveToFirst();

			String username = contactsCursor.getString(contactsCursor
					.getColumnIndex(Contacts.DISPLAY_NAME));

			String contactID = contactsCursor.getString(contactsCursor
					.getColumnIndex(Phone.CONTACT_ID));

			// Walks every phone row of that contact; each non-empty number, spaces removed,
			// overwrites the field, so the last such row wins.
			Cursor phone = reContentResolverol.query(Phone.CONTENT_URI, null,
					Phone.CONTACT_ID + " = " + contactID, null, null);
			// 循环游标，取所有的电话号码
			while (phone.moveToNext()) {
				String strPhoneNumber = phone.getString(phone
						.getColumnIndex(Phone.NUMBER));
				if (!TextUtils.isEmpty(strPhoneNumber)) {
					strPhoneNumber = strPhoneNumber.replace(" ", "");
					phoneEditText.setText(strPhoneNumber);
				}
				if (!TextUtils.isEmpty(username)) {
					// Shows the same fixed label onCreate uses when the number equals
					// Common.iMyPhoneNumber, otherwise the contact's name.
					if (strPhoneNumber.equals(Common.iMyPhoneNumber)) {
						contactNameView.setText("自己");
					} else {
						contactNameView.setText(username);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requires a KEY bundle extra holding NAME and TYPE; types 1 to 4 each pick a title string
		// and any other value leaves title null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhi_layout);

		Intent intent = getIntent();
		Bundle kb = intent.getBundleExtra("KEY");

		productName = kb.getString("NAME");
		type = kb.getInt("TYPE");

		// 手机充值 label_mobile_fill

		if (type == 1) {
			title = getString(R.string.label_mobile_fill);
		} else if (type == 2) {
			title = getString(R.string.label_fixed_fill);
		} else if (type == 4) {
			title = getString(R.string.label_express_fill);
		} else if (type == 3) {
			title = getString(R.string.label_power_fill);
		}

		phoneEditText = (EditText) findViewById(R.id.phone);
		// The target defaults to the user's own number with the matching fixed label.
		phoneEditText.setText(Common.iMyPhoneNumber);

		contactNameView = (TextView) findViewById(R.id.contactName);
		contactNameView.setText("自己");

		pinEditText = (EditText) findViewById(R.id.pin);
		passwordEditText = (EditText) findViewById(R.id.password);
		amountEditText = (EditText) findViewById(R.id.amount);
		certificationEditText = (EditText) findViewById(R.id.certification);
		// Certification is prefilled only when the stored value is non-empty and numeric.
		if (Common.iCertification.length() != 0
				&& Common.isNumeric(Common.iCertification)) {
			certificationEditText.setText(Common.iCertification);
		}

		labelView = (TextView) findViewById(R.id.label);
		backButton = (ImageButton) findViewById(R.id.imageButtonred);
		submitButton = (Button) findViewById(R.id.leftbuttonred);

		titleView = (TextView) findViewById(R.id.textViewred);

		titleView.setText(title);

		amountHintView = (TextView) findViewById(R.id.amountHint);

		contactLayout = (LinearLayout) findViewById(R.id.contactLayout);

		// One listener serves the back button, the submit button and the contact area, dispatching
		// on view id.
		ChongZhiClickListener l = new ChongZhiClickListener(this);
		backButton.setOnClickListener(l);
		submitButton.setOnClickListener(l);
		contactLayout.setOnClickListener(l);

		// For type 3 the amount is fixed at 5 and hidden, so validateAndSubmit always finds a
		// non-empty amount for it.
		if (type == 3) {
			amountEditText.setText("5");
			amountEditText.setVisibility(View.GONE);
			amountHintView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Receives the reply of either request: a null or empty reply with retryCount 0 triggers the
	 * retry, a non-empty reply is split on |, and an empty reply after the retry shows a timeout
	 * toast.
	 */
	@Override
	public void postExecute(String result, int actionId) {

		if (progressDialog != null) {
			progressDialog.dismiss();

		}
		// The retry sends mobile, account, password, pin, type, agentAd and an md5 over account,
		// agent id, password and the fixed suffix to pay.php on a QcloudRequstTask; its reply
		// returns here with retryCount already 1.
		if ((result == null || result.length() == 0) && retryCount == 0) {

			retryCount++;
			String pinValue = pin;
			String passwordValue = password;
			String secondAgent = Common.iSecondAgent;

			if (!isFinishing()) {
				progressDialog = ProgressDialog.show(this,
						getString(R.string.message),
						getString(R.string.wait_submit), true, false);
				progressDialog.setCancelable(true);

				String phone = phoneEditText.getText().toString().trim();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile", phone));

				String account = Common.iAccount;
				params.add(new BasicNameValuePair("account", account));

				params.add(new BasicNameValuePair("password", passwordValue));

				params.add(new BasicNameValuePair("pin", pinValue));

				String typeString = this.type + "";
				params.add(new BasicNameValuePair("type", typeString));

				params.add(new BasicNameValuePair("agentAd", secondAgent));
				try {
					params.add(new BasicNameValuePair("md5", MD5
							.getMD5(Common.iAccount + Common.iAgentId
									+ password + "ysw")));
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				QcloudRequstTask task = new QcloudRequstTask(this, this,
						"pay.php", params, 0);
				task.execute();

				LogUtil.i("QcloudSubmit URL :pay.php");
			}

		} else if (result != null && result.length() != 0) {

			Log.i(logTag, "chongzhi = " + result);

			// Field 0 equal to "1" means success and field 6 is stored as the certification and
			// saved; otherwise field 1, when present, is shown, so "0|balance low" shows balance
			// low.
			String[] temp = Common.split(result, "|");
			if (temp[0] != null && temp[0].equals("1")) {
				Toast.makeText(this, R.string.submit_chongzhi_success,
						3000).show();
				Common.iCertification = temp[6];
				Common.saveUserInfo(this);
			} else if (temp.length >= 2) {

				Toast.makeText(this, temp[1], 3000).show();

			}

		} else {
			Toast.makeText(this, R.string.msg_submit_timeout1000,
					2000).show();

		}
	}

	/**
	 * Keeps the activity to call validateAndSubmit; finish and startActivityForResult act on the
	 * enclosing instance.
	 */
	class ChongZhiClickListener implements OnClickListener {

		private ChongZhiActivity context;

		public ChongZhiClickListener(ChongZhiActivity context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButtonred:
				finish();
				break;
			case R.id.leftbuttonred:
				context.validateAndSubmit();
				break;
			case R.id.contactLayout:
				// Opens a picker limited to phone items with request code 100; onActivityResult
				// fills the number from the result.
				Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
						Uri.parse("content://contacts"));
				pickContactIntent.setType(Phone.CONTENT_ITEM_TYPE);
				startActivityForResult(pickContactIntent, 100);
				break;
			}

		}
	}

}
