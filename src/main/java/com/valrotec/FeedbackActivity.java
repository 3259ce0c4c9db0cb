/*
 * Collects feedback text and POSTs it to the feedback.php endpoint with the user's number, agent
 * id and a signature, then reports the server's reply. submitFeedback is static and takes the
 * activity explicitly: it shows a blocking progress dialog and starts a FormRequestTask with this
 * activity as the callback. postExecute then closes the dialog and reads the reply as fields split
 * on "|".
 */
package com.valrotec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.utils.MD5;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends Activity implements RequestTaskInterface {

	/** 反馈内容 */
	EditText contentEdit;
	/**
	 * Set by submitFeedback and dismissed in postExecute; it stays null until the first submit,
	 * which the null check there allows for.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		contentEdit = (EditText) findViewById(R.id.ed_content);
		findViewById(R.id.back).setOnClickListener(new FeedbackBackListener(this)); // 后退
		findViewById(R.id.feedback_submit).setOnClickListener(new FeedbackSubmitListener(this));
	}

	/**
	 * 提交反馈内容
	 */
	static void submitFeedback(FeedbackActivity activity, String content) {
		// Indeterminate and not cancelable (the last false), so the user cannot leave the dialog
		// while the request runs.
		activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.str_loading),
				activity.getString(R.string.app_waiting), true, false);
		String url = Common.iServiceUrlNormal + "/feedback.php";
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", Common.iMyPhoneNumber);
		params.put("softid", Common.iAgentId);
		params.put("content", content);
		params.put("platform", "android");
		params.put("multiAgent", Common.iMultiAgent);
		params.put("cert", Common.iCertification);
		try {
			// If MD5 is unavailable, the "md5" key is left out and the request is still sent.
			params.put("md5", MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId + "ysw"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Request id 0 with act "feedback"; FormRequestTask writes its fixed fields into this same
		// map, replacing the "cert", "multiAgent" and "platform" values set above.
		new FormRequestTask(activity, url, params, "POST", activity, 0, "feedback").execute(url);
	}

	@Override
	public void postExecute(String result, int requestId) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result == null || result.length() == 0) {
			Toast.makeText(this, R.string.str_server_busy, 3000).show();
			return;
		}
		// The second field, when present, is shown as the message; a first field of "1" closes the
		// screen, and any other value keeps it open for another try.
		String[] temp = Common.split(result, "|");
		if (temp.length > 1) {
			Toast.makeText(this, temp[1], 3000).show();
		}
		if (temp[0].equals("1")) {
			finish();
		}
	}
}
