/*
 * Screen for entering the SMS code that completes account registration. onCreate reads account,
 * number, password and carAccount from the "key" bundle of its intent, and ValidateClickListener
 * calls sendValidateRequest with the typed code. The XML POST reply returns in postExecute. Code 0
 * stores the credentials in Common, saves them and opens VIVOActivity. Code -1 resends silently
 * until three sends have been made, then shows the server's message. sendCount and pd are shared
 * between the send path and postExecute.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.VIVOActivity;
import com.valrotec.http.RequestTask;
import com.valrotec.http.RequestTaskInterface;

public class ValidateActivity extends Activity implements RequestTaskInterface{
	
	private TextView promptText, titleText;
	private Button submit;
	EditText editcode;
	/**
	 * These values are set in onCreate and by ValidateClickListener; automatic retries in
	 * postExecute resend them from these fields.
	 */
	String account = "", agent_id = "",  validateCode="", password="", phoneNumber="";
	private String carAccount = "";
	
	private ProgressDialog pd = null;
	/**
	 * Counts sends since the last reset; ValidateClickListener sets it to 0 before each tapped
	 * submission.
	 */
	int sendCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_validate);
		
		Intent intent = getIntent();
		// The starting intent must carry a "key" bundle; without one, the getString calls run on
		// null and onCreate throws.
		Bundle bundle = intent.getBundleExtra("key");
		account = bundle.getString("account");
		phoneNumber = bundle.getString("number");
		password = bundle.getString("password");
		carAccount = bundle.getString("carAccount");
		
		titleText = (TextView) findViewById(R.id.activity_validate_text1);
		titleText.setText(R.string.account_register);
		
		promptText = (TextView) findViewById(R.id.activity_validate_accountname_text);
		promptText.setText(R.string.validate_phone);
		
		editcode = (EditText) findViewById(R.id.activity_validate_editCode);
		
		submit = (Button) findViewById(R.id.activity_validate_submit);
		submit.setOnClickListener(new ValidateClickListener(this));
		
	}

	// Escapes XML special characters; null stays null
	private static String xmlEscape(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	
	/**
	 * Automatic retries pass showDialog false, so the first attempt's dialog stays up. Every call
	 * counts toward sendCount.
	 */
	final void sendValidateRequest(String account, String myPhoneNumber,
			String password, String myValidateCode,
			boolean showDialog) {
		String dialogTitle = getString(R.string.sms_sending_notices);
		String waitMessage = getString(R.string.sms_wait);
		
		// pd is reassigned only here, so postExecute dismisses the dialog from the last call that
		// showed one.
		if (showDialog) {
	        pd = ProgressDialog.show(
	        		ValidateActivity.this, dialogTitle, waitMessage, true, false);
	        pd.setCancelable(true);
		}
		
		String validateMyPhoneNumberPath = Common.iValidatePhoneNumberPath();
		// User-supplied values pass through xmlEscape, while the agent id and the two flag
		// elements are inserted as they are. A null value becomes the literal text null, for
		// example <acctcard>null</acctcard>.
		String params = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
				"<request>" +
				"<account>" + xmlEscape(account)+ "</account>" +
				"<msisdn>" + xmlEscape(myPhoneNumber)+ "</msisdn>" +
				"<password>" + xmlEscape(password)+ "</password>" +
				"<acctcard>" + xmlEscape(this.carAccount) + "</acctcard>" +
				"<agent>" + Common.iAgentId + "</agent>" +
				"<smsvalidate>1</smsvalidate>" + 
				"<validate>1</validate>" +
				"<validatecode>" + xmlEscape(myValidateCode) + "</validatecode>" +
				"</request>";
        RequestTask task = new RequestTask(ValidateActivity.this
        		,validateMyPhoneNumberPath, params, "POST", ValidateActivity.this, 0);
        task.execute(new String[] {validateMyPhoneNumberPath });
        // The counter is incremented for every send, including automatic retries.
        sendCount++;
	}
	
	
	@Override
	public void postExecute(String strResult, int type) {	
		// A null or empty reply ends the flow with validate_php_error and no retry.
		if (strResult == null || strResult.length() == 0) {
			if (pd != null)
				pd.dismiss();
			Toast.makeText(ValidateActivity.this, R.string.validate_php_error, 3000).show();
			return;
		}
		Log.i("validate", "return = "  +strResult);
		AnalysisXML axml = new AnalysisXML();
		// If paramXml returns null for the code, the equals call below throws.
		String resCode = axml.paramXml(strResult, "code");
		// Codes other than 0 and -1 match neither branch, so nothing is shown and any progress
		// dialog stays open.
		if(resCode.equals("0")){
			if (pd != null)
				pd.dismiss();
			
			
			// The entered values are copied into Common and saved only on success, so a failed
			// validation leaves the stored user info unchanged.
			Common.iMyPhoneNumber = phoneNumber;
			Common.iAccount = account;
		    Common.iCarAccount = this.carAccount;
		    Common.iPassword = password;
			
			
			Common.saveUserInfo(ValidateActivity.this);
			
			Intent intent = new Intent();
			intent.setClass(ValidateActivity.this, VIVOActivity.class);
			startActivity(intent);
			
			Toast.makeText(ValidateActivity.this, R.string.validate_suc, 3000).show();
			
			// Finishing removes this screen from the back stack, so pressing back from
			// VIVOActivity does not return here.
			this.finish();
			
		} else if(resCode.equals("-1")){
			
			// sendCount counts every send, so this allows 3 requests in total per button tap.
			if(sendCount<3){
				// After a tap sendCount is 1; the first two -1 replies resend, raising it to 2 and
				// then 3, and the third -1 shows the server message.
				sendValidateRequest(account, phoneNumber, password, validateCode, false);
			}else{
				if (pd != null)
					pd.dismiss();
				// The server's message element is preferred, falling back to validate_php_error
				// when it is missing or empty.
				String message = axml.paramXml(strResult, "message");
				if(message!=null&&message.length()>0)
					Toast.makeText(ValidateActivity.this, message, 3000).show();
				else
					Toast.makeText(ValidateActivity.this, R.string.validate_php_error, 3000).show();
			}
			
		}
	}
	
}
