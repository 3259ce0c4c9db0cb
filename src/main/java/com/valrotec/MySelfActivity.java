/*
 * Builds the "more" screen. onCreate wires each entry button to its own listener and reads record
 * 10 of the "msg_db" database into lastMessage. Each onResume refreshes the balance and validity
 * from Common, then shows the head image. If the user model has a head-image URL, a
 * DownLoadImageTask fetches it to a path under the external "bocall" folder; otherwise the saved
 * Common.iHeadPath goes straight to the same MySelfHeadDownloadCallback type, so both routes
 * finish in that callback.
 */
package com.valrotec;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrotec.db.DatabaseHelper;
import com.valrotec.utils.DownLoadImageTask;

/**
 * The "more" tab: head image over its blurred copy, balance and validity, and the entries to the
 * account's other screens.
 */
public class MySelfActivity extends Activity {

	// 分享的内容，VIVOActivity 存在 msg_db 第10条
	String lastMessage = "";
	private CircleImageView headImage;
	private LinearLayout headBackground;
	private TextView balanceText;
	private TextView validText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_layout);

		headBackground = (LinearLayout) findViewById(R.id.iv_head_bg);
		headImage = (CircleImageView) findViewById(R.id.btn_user_info);
		headImage.setOnClickListener(new MySelfUserInfoClickListener(this));
		balanceText = (TextView) findViewById(R.id.tv_valide_balance);
		validText = (TextView) findViewById(R.id.tv_valide_date);

		findViewById(R.id.btn_chongzhi).setOnClickListener(new MySelfChargeClickListener(this));
		findViewById(R.id.btn_call_setting).setOnClickListener(new MySelfCallSettingClickListener(this));
		findViewById(R.id.btn_share).setOnClickListener(new MySelfShareClickListener(this));
		findViewById(R.id.btn_youhui).setOnClickListener(new MySelfOfficeWebClickListener(this));
		findViewById(R.id.btn_zifei).setOnClickListener(new MySelfChargeIntroClickListener(this));
		findViewById(R.id.btn_office_url).setOnClickListener(new MySelfOfficeUrlClickListener(this));
		findViewById(R.id.btn_about).setOnClickListener(new MySelfAboutClickListener(this));
		findViewById(R.id.btn_help).setOnClickListener(new MySelfHelpClickListener(this));
		findViewById(R.id.btn_logout).setOnClickListener(new MySelfExitClickListener(this));

		DatabaseHelper dbHelper = new DatabaseHelper(this, "msg_db", null, 1);
		Cursor c = dbHelper.getCursor(10);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			// Only the first row is read; with no rows, lastMessage keeps its "" default.
			lastMessage = c.getString(c.getColumnIndex("string"));
		}
		// The cursor is closed whether or not it had rows, and the helper is closed after it.
		if (c != null) {
			c.close();
		}
		dbHelper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Done in onResume rather than onCreate, so values Common gained while another screen was
		// in front show when this one returns.
		balanceText.setText(getString(R.string.myself_balance) + Common.iBalance);
		validText.setText(getString(R.string.myself_valid) + Common.iValid);

		// 有头像地址时下载（已下载过的直接显示），否则显示上次保存的头像
		if (Common.mMode != null && !TextUtils.isEmpty(Common.mMode.getHeadimage())) {
			String url = Common.mMode.getHeadimage();
			// The file name is the text after the last "/": "x/y/a.jpg" gives "a.jpg", stored as
			// <external storage>/bocall/a.jpg. A URL with no "/" is used whole, since lastIndexOf
			// returns -1.
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			String headPath = Environment.getExternalStorageDirectory() + "/bocall/" + fileName;
			new DownLoadImageTask(new MySelfHeadDownloadCallback(this, headImage, headBackground, headPath),
					url, fileName, this).execute(new String[0]);
		} else if (!TextUtils.isEmpty(Common.iHeadPath)) {
			// Calls the callback directly on the UI thread with the saved path and skips any
			// download.
			new MySelfHeadDownloadCallback(this, headImage, headBackground, Common.iHeadPath)
					.postExecute(Common.iHeadPath);
		}
	}
}
