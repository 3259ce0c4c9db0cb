/*
 * Shows the recommendation text of message type 8: cached text from the msg_db database is
 * displayed at once, then a getmsg form request fetches the current text. postExecute shows a
 * successful reply and writes it back, updating the row for the type if one exists or inserting it
 * otherwise, so the next open starts from the latest text.
 */
package com.valrotec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.valrotec.db.DatabaseHelper;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.utils.MD5;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class CommendActivity extends Activity implements RequestTaskInterface{

	private TextView titleView;
	private TextView contentView;
	private Button backButton;

	private Button shareButton;

	private ProgressDialog loadingDialog = null;

	private String message;
	private String pendingNote = "";
	private String pendingTag = "";
	
	private String cachedContent = "";
	
	private String version = "1.0";

	/**
	 * Key of the cached row; the request sends the same type as the literal "8".
	 */
	private int messageType = 8;
	private ProgressDialog progressDialog;
	
	private String logTag = "CommendActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commend_layout);

		titleView = (TextView) findViewById(R.id.textViewYellow);
		titleView.setText(R.string.title_commend);
		contentView = (TextView) findViewById(R.id.content_area);
		
		String content = "";
		
		// Reads version and text from the first row; without a row version stays 1.0, and
		// postExecute writes it back unchanged.
		DatabaseHelper dbHelper = new DatabaseHelper(this, "msg_db", null, 1);
		
		Cursor cursor = dbHelper.getCursor(messageType);
				
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();			
			version = cursor.getString(cursor.getColumnIndex("version"));
			content = cursor.getString(cursor.getColumnIndex("string"));			
			cursor.close();
			dbHelper.close();
		}else{
			if(cursor != null){
				cursor.close();
			}
			dbHelper.close();
		}
		
		cachedContent = content;
		
		if (cachedContent != null && cachedContent.length() > 0) {
			// Stored text holds literal backslash-n pairs, turned into line breaks for display.
			contentView.setText(cachedContent.replace("\\n", "\n"));
		}

		backButton = (Button) findViewById(R.id.button_yellow_right_return);
		backButton.setVisibility(1);
		backButton.setText(R.string.label_back);
		backButton.setOnClickListener(new CommendCloseListener(this));
		shareButton = (Button) findViewById(R.id.button_yellow_right);
		shareButton.setVisibility(1);
		shareButton.setText(R.string.fenxiang_haoyou);
		shareButton.setOnClickListener(new CommendNextListener(this));

		// Dismissed in postExecute when the reply arrives.
		progressDialog = ProgressDialog.show(this,
				getString(R.string.message),
				getString(R.string.wait_submit), true, false);
		progressDialog.setCancelable(true);
		String url = Common.getMsgPathNew();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", Common.iMyPhoneNumber);
		params.put("softid", Common.iAgentId);
		params.put("type", "8");		
		params.put("platform", "android");
		params.put("multiAgent", Common.iMultiAgent);
		params.put("cert", Common.iCertification);
		try {
			// md5 covers the user's phone, the type 8, agent id and a fixed suffix, in that order.
			params.put("md5", MD5.getMD5(Common.iMyPhoneNumber + "8"+Common.iAgentId+"ysw"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		FormRequestTask task = new FormRequestTask(this, url, params, "POST", this, 0, "getmsg");
		task.execute(url);
		
		Log.i(logTag, " submitGetMsg send ==== " +params);
		Log.i(logTag, " submitGetMsg url ==== " +url);
		
	}
	
	@Override
	public void postExecute(String result, int actionId) {

		if(progressDialog != null){

			progressDialog.dismiss();
		}
		// Only a reply of the form 1|text with non-empty text counts; any other reply is dropped
		// without a message.
		if (result != null) {
			Log.i("推荐好友", result);
			String[] temp = Common.split(result, "|");
			if (temp[0].equals("1") && temp[1].length() != 0) {
				
				message = temp[1];
				
				if (message != null && message.length() > 0) {
					contentView.setText(message.replace("\\n", "\n"));
				}

				DatabaseHelper dbHelper = new DatabaseHelper(this, "msg_db", null, 1);
				Cursor cursor = dbHelper.getCursor(messageType);
				// The cursor only decides between update and insert: an existing row for the type
				// is updated, otherwise one is inserted.
				if(cursor != null){
					if (cursor.getCount() > 0) {
						dbHelper.update(messageType, version, message);					
					} else {
						dbHelper.insert(messageType, version, message);						
					}
		      }
				if(cursor != null){
					cursor.close();
				}
				dbHelper.close();
			}

		}
	}
}
