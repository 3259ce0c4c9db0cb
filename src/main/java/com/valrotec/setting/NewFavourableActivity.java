/*
 * Shows the text for message type 7. onCreate first displays the copy cached in the msg_db
 * database, then posts a form request for the latest text. postExecute replaces the displayed text
 * and writes it back to the same cache row, reusing the version value read from that row. The
 * progress dialog shown in onCreate is closed when the response arrives. Literal backslash-n
 * sequences in cached or received text become real line breaks before display.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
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

public class NewFavourableActivity extends Activity implements RequestTaskInterface{
	private TextView newfavContent;
	private ImageButton backBt;
	private String PreMsg = "";
	private ProgressDialog progressDialog;
    private ProgressDialog dialog = null;
    private String newMsg = "";
	
	/**
	 * This default is used when no cached row exists. Otherwise it is overwritten from the row's
	 * version column and saved unchanged with the new text.
	 */
	private String version = "1.0";
	/**
	 * This is the row key in msg_db, and the same value as the type parameter and the digit in the
	 * md5 input sent to the server.
	 */
	private int msg_type = 7;
	private String TAG = "NewFavourableActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newfavourable_activity);
		newfavContent = (TextView)findViewById(R.id.newfavouable_content);
		
		DatabaseHelper db = new DatabaseHelper(this,"msg_db",null,1);
		Cursor cursor = db.getCursor(msg_type);
		if(cursor==null || cursor.getCount()<=0){
			cursor.close();
			db.close();
			// A null PreMsg means no cached text, so the view keeps its layout content until the
			// server answers.
			PreMsg = null;
		}
		else{
			cursor.moveToFirst();
			version = cursor.getString(cursor.getColumnIndex("version"));
			PreMsg = cursor.getString(cursor.getColumnIndex("string"));
			cursor.close();
			db.close();
		}
		if(PreMsg!=null && PreMsg.length()>0){
			// Each two-character sequence of backslash and n becomes a newline. For example,
			// stored a\nb shows a and b on separate lines.
			newfavContent.setText(PreMsg.replace("\\n", "\n"));
		}
		backBt = (ImageButton)findViewById(R.id.titlebar_back_button);
		backBt.setVisibility(1);
		backBt.setOnClickListener(new NewFavourableCloseListener(this));	
		
        progressDialog = ProgressDialog.show(
        		NewFavourableActivity.this, getString(R.string.sms_sending_notices),
        		getString(R.string.sms_wait), true, false);
        // The dialog is cancelable, so the user can dismiss it with back while the request runs.
        // postExecute still calls dismiss when the result arrives.
        progressDialog.setCancelable(true);
        
        String myMsgPath = Common.getMsgPathNew();	
        
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("mobile", Common.iMyPhoneNumber );
    	params.put("softid", Common.iAgentId);
    	params.put("type", "7");
    	params.put("platform", "android");
    	params.put("multiAgent", Common.iMultiAgent);
    	params.put("cert", Common.iCertification);
    	try {
			// The request signature is the MD5 of the phone number, the digit 7, the agent id and
			// a fixed suffix, joined in that order. If the digest algorithm is unavailable, the
			// md5 entry is left out of the form.
			params.put("md5", MD5.getMD5(Common.iMyPhoneNumber + "7" +Common.iAgentId + "YOUR_MD5_SALT" ));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
    	
        // This activity is passed as the callback, so the server reply is handled in postExecute.
        FormRequestTask task = new FormRequestTask(  NewFavourableActivity.this, myMsgPath, params ,
        		"POST", this, 0,  "getmsg");
        task.execute(myMsgPath);
        
		Log.i(TAG," submitGetMsg send ==== " + params.keySet());
		Log.i(TAG," submitGetMsg url ==== " +myMsgPath); 
	}
	
	@Override
	public void postExecute(String strResult, int type) {	
    	// The dialog is dismissed before any parsing, so it closes whatever the result is,
    	// including null.
    	if(progressDialog != null){
    		progressDialog.dismiss();
    	}
        if (strResult != null ) {
        	Log.i("NewFavourable", strResult);
        	// The reply is split on the pipe character. Field 0 must be 1 and field 1 non-empty:
        	// 1|Hello shows and caches Hello, while 0|x or 1| leaves both the screen and the cache
        	// unchanged.
        	String fields[] = Common.split(strResult, "|");
			if(fields[0].equals("1")){
				if(fields[1].length()!=0)
					newMsg = fields[1];
				else
					return;
			}else{
				return;
			}
			
        	if(newMsg!=null && newMsg.length()>0){
        		newfavContent.setText(newMsg.replace("\\n", "\n"));
        	}
        	// The cache is updated in place: the msg_type row is updated when it exists and
        	// inserted otherwise, keeping the version read in onCreate.
        	DatabaseHelper mydb = new DatabaseHelper(this,"msg_db",null,1);
        	Cursor cursor = mydb.getCursor(msg_type);
        	if(cursor!=null){
	        	if(cursor.getCount()>0){
	        		mydb.update(msg_type, version, newMsg);
	        		Log.i("newFAV", "update");
	        	}
	        	else{
	        		mydb.insert(msg_type, version, newMsg);
	        		Log.i("newFAV", "insert");
	        	}
        	}
        	cursor.close();
        	mydb.close();
        }
	}

}
