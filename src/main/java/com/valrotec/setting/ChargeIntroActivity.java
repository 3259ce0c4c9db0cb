/*
 * Shows the charges text. onCreate first fills the view from the msg_db row cached under message
 * type 2, then requests a fresh copy from the server through FormRequestTask. postExecute replaces
 * the text when the reply has status 1 and a non-empty body. It then writes that body back to the
 * same row, updating the row if one exists and inserting it otherwise. The version read from the
 * cache is carried unchanged into that write and stays 1.0 when no row was cached.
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

public class ChargeIntroActivity extends Activity implements
		RequestTaskInterface
{
	private TextView introView;
	private ImageButton closeButton;
	private ProgressDialog loadingDialog;
	private String introContent;
	private String cachedText = "";
	private ProgressDialog dialog = null;
	/**
	 * This is the row key in msg_db. The request below writes the same type 2 as literal strings
	 * in both the type field and the signature, so all three must stay in step.
	 */
	private int msgType = 2;
	private String version = "1.0";
	
	private String logTag = "ChargeIntroActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_intro);

		introView = (TextView) findViewById(R.id.introTextView);

		DatabaseHelper dbHelper = new DatabaseHelper(this, "msg_db",
				null, 1);
		Cursor cursor = dbHelper.getCursor(msgType);

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			version = cursor.getString(cursor
					.getColumnIndex("version"));
			cachedText = cursor.getString(cursor
					.getColumnIndex("string"));
			cursor.close();
			dbHelper.close();
		}
		else
		{
			cursor.close();
			dbHelper.close();
			cachedText = "";
		}

		if (cachedText != null && cachedText.length() > 0)
		{
			// The stored text holds literal backslash-n pairs, which are turned into real line
			// breaks before display.
			introView.setText(cachedText.replace("\\n", "\n"));
		}

		closeButton = (ImageButton) this.findViewById(R.id.closeButton);
		closeButton.setVisibility(1);
		closeButton.setOnClickListener(new ChargeIntroCloseListener(this));

		// Any cached text is already on screen, so this dialog only spans the refresh; postExecute
		// closes it.
		loadingDialog = ProgressDialog.show(this,
				getString(R.string.loading_title),
				getString(R.string.loading_message), true, false);
		loadingDialog.setCancelable(true);

		// 获取联网url
		String url = Common.getMsgPathNew();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobile", Common.iMyPhoneNumber);
		map.put("softid", Common.iAgentId);
		map.put("type", "2");
		map.put("platform", "android");
		map.put("multiAgent", Common.iMultiAgent);
		map.put("cert", Common.iCertification);
		try
		{
			// The type string is part of what is signed: MD5 over the number, then 2, then the
			// agent id, then ysw.
			map.put("md5", MD5.getMD5(Common.iMyPhoneNumber
					+ "2" + Common.iAgentId + "ysw"));
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		FormRequestTask requestTask = new FormRequestTask(this, url, map, "POST",
				this, 0, "getmsg");
		requestTask.execute(url);
		Log.i(logTag, " submitGetMsg send ==== " + map);
		Log.i(logTag, " submitGetMsg url ==== " + url);
	}

	@Override
	public void postExecute(String result, int type)
	{
		// 关闭加载
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}
		if (result != null)
		{
			Log.i("资费说明", result);
			
			String[] results = Common.split(result, "|");
			// A reply such as 1|text refreshes the view and the cache. Any other status, or an
			// empty body, leaves the cached text in place and writes nothing.
			if (results[0].equals("1") && results[1].length() != 0)
			{
				introContent = results[1];
				if (introContent != null && introContent.length() > 0)
				{
					introView.setText(introContent.replace("\\n", "\n"));
				}
				
				DatabaseHelper dbHelper = new DatabaseHelper(this,
						"msg_db", null, 1);
				Cursor cursor = dbHelper.getCursor(msgType);
				if (cursor != null)
				{
					if (cursor.getCount() > 0)
					{
						// Stores the version read in onCreate, or 1.0 when nothing was cached,
						// because the reply carries no version of its own.
						dbHelper.update(msgType, version, introContent);
					}
					else
					{
						dbHelper.insert(msgType, version, introContent);
					}
				}
				cursor.close();
				dbHelper.close();
			}
		}
	}
}
