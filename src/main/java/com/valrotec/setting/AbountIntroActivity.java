/*
 * Shows the about-us text. On creation it fills the text view from the row cached under message
 * type 5 in the local msg_db database, then shows a progress dialog and posts a form request for
 * fresh text. postExecute handles the reply: it dismisses the dialog and, for a reply of the form
 * 1|text, shows the new text. It then writes that text back to the same database row, updating the
 * row if present or inserting it otherwise, so the next start shows it before the request
 * finishes.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.db.DatabaseHelper;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.utils.MD5;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * AbountIntroActivity 关于我们
 */
public class AbountIntroActivity extends Activity implements RequestTaskInterface {

	private ProgressDialog pDialog;
	private TextView showInfoTextView;
	private TextView titleView;
	private Button backButton;
	private Button submitButton;
	private String introText="";
	private String receivedText;
	private ProgressDialog progressDialog=null;
	
	/**
	 * The message type is used as the database key, as the type request field and inside the md5
	 * signature, so all three stay in step.
	 */
	private int msgType = 5;
	/**
	 * This stays 1.0 unless a cached row supplies a version, and that version is stored again with
	 * fresh text in postExecute.
	 */
	private String version = "1.0";
	private String logTag = "AbountIntroActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abount_intro_activity);
		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.shezhi_guanyu);

		showInfoTextView = (TextView) findViewById(R.id.abount_intro_text);
		
		DatabaseHelper databaseHelper = new DatabaseHelper(this,"msg_db",null,1);
		Cursor cursor = databaseHelper.getCursor(msgType);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			version = cursor.getString(cursor.getColumnIndex("version"));
			// The version and text are read from the columns named version and string of the first
			// row for this message type.
			introText = cursor.getString(cursor.getColumnIndex("string"));
			cursor.close();
			databaseHelper.close();
		}else {
			cursor.close();
			databaseHelper.close();
			introText = "";
		}
		if (introText != null && introText.length() > 0) {
			// This turns each literal backslash-n pair in the stored text into a real line break,
			// so a cached value a\nb shows as two lines.
			introText = introText.replace("\\n", "\n");
			showInfoTextView.setText(introText);
		}

		backButton = (Button) findViewById(R.id.BackBtn1);
		backButton.setVisibility(1);
		backButton.setText(R.string.back);
		backButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		submitButton = (Button) findViewById(R.id.BackBtn2);
		submitButton.setVisibility(1);
		submitButton.setText(R.string.submit_getinfo);
		submitButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
			}
		});
		
		// The dialog is dismissed in postExecute, and setCancelable lets the user close it if no
		// reply arrives.
		pDialog = ProgressDialog.show(this, getString(R.string.tishi), getString(R.string.ready_huoqucunshu), true, false);
        pDialog.setCancelable(true);
		
		String url = Common.getMsgPathNew();
		
		Map<String,String> params = new HashMap<String, String>();
		params.put("mobile", Common.iMyPhoneNumber);
		params.put("softid", Common.iAgentId);
		params.put("type", ""+msgType);
		params.put("platform", "android");
		params.put("multiAgent", Common.iMultiAgent);
		//add cert
		params.put("cert", Common.iCertification);
		try {
			// The signature hashes the phone number, the message type and the agent id, followed
			// by a fixed suffix, in that order; changing the order or the fields changes the hash.
			String md5=MD5.getMD5(Common.iMyPhoneNumber+msgType+Common.iAgentId+"ysw");
			params.put("md5", md5);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// The request is tagged getmsg and given type 0, and this activity is passed as the
		// callback that receives postExecute.
		new FormRequestTask(this, url, params, 
		         "POST", this, 0, "getmsg").execute(url);
		Log.i(logTag, " submitGetMsg send ==== "+params);
		Log.i(logTag, " submitGetMsg url ==== "+url);
		
	}

	@Override
	public void postExecute(String result, int request_type) {
		if (pDialog != null) {
			pDialog.dismiss();
		}
		
		if (null != result) {
			Log.i(logTag, "关于我们" + result);
			String[] parms = Common.split(result, "|");
			// Only a reply whose first field is 1 and whose second field is non-empty replaces the
			// text: 1|Hello shows Hello, while 0|anything leaves the cached text in place.
			if (parms[0].equals("1") && parms[1].length() != 0) {
				receivedText = parms[1];
				if (receivedText != null && receivedText.length() > 0) {
					showInfoTextView.setText(receivedText.replace("\\n", "\n"));
				}
				
				DatabaseHelper databaseHelper = new DatabaseHelper(this,"msg_db",null,1);
				Cursor cursor = databaseHelper.getCursor(msgType);
				// This is an upsert keyed by message type: an existing row is updated, otherwise a
				// new one is inserted, both with the version kept from onCreate.
				if (cursor != null ) {
					if(cursor.getCount()>0){
						databaseHelper.update(msgType, version, receivedText);
					} else {
						databaseHelper.insert(msgType, version, receivedText);
					}
				}
				cursor.close();
				databaseHelper.close();
			}
		}
	}
}
