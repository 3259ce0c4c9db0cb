/*
 * Verifies the phone number held in Common with a code sent by SMS. Getting a code and checking it
 * both go through requestAuthCode, which posts the number, agent id and a signature to
 * Common.authCodePath(). An empty code makes it a send request with id 1, and a non-empty code
 * makes it a check with id 2. postExecute uses that id to choose its branch: success with id 1
 * starts the countdown, and success with id 2 sets Common.iVerification to "1", saves the user
 * info and closes the screen.
 */
package com.valrotec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.utils.MD5;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * SMSVerificationActivity 短信验证本机号码
 */
public class SMSVerificationActivity extends Activity implements RequestTaskInterface {
	ProgressDialog progressDialog;
	Button getCodeButton;// 获取验证码
	EditText authCodeInput;// 验证码输入框
	private TextView numberText;
	private Button submitButton;
	private Button bangDingButton;

	private SmsCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_verification);
		// Must run before numberText is filled, because that reads Common.iMyPhoneNumber.
		Common.getUserInfo(this);

		numberText = (TextView) findViewById(R.id.tv_num);
		authCodeInput = (EditText) findViewById(R.id.ed_code);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		submitButton = (Button) findViewById(R.id.btn_submit);
		bangDingButton = (Button) findViewById(R.id.btn_bangding);
		numberText.setText(Common.iMyPhoneNumber);

		getCodeButton.setOnClickListener(new SmsRequestCodeClickListener(this));
		submitButton.setOnClickListener(new SmsVerifyClickListener(this));
		bangDingButton.setOnClickListener(new SmsBindClickListener(this));

		// Created once and reused; it is started only after a code request succeeds.
		countDownTimer = new SmsCountDownTimer(this);
	}

	/**
	 * 验证码为空时请求发送验证码，否则提交验证码
	 */
	void requestAuthCode(String code) {
		String url = Common.authCodePath();
		Map<String, String> detailMap = new HashMap<String, String>();
		detailMap.put("mobile", Common.iMyPhoneNumber);
		detailMap.put("softid", Common.iAgentId);
		// code must not be null: "" asks for a new code, and any other text is sent for checking.
		if (code.length() > 0) {
			detailMap.put("code", code);
		}
		try {
			String md5 = MD5.getMD5(Common.iMyPhoneNumber + Common.iAgentId + "ysw");
			detailMap.put("md5", md5);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		new FormRequestTask(this, url, detailMap, "POST", this, code.length() > 0 ? 2 : 1, "").execute(url);
	}

	@Override
	public void postExecute(String result, int type) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// A null reply is split as "", so it is handled like an empty one; success needs a
		// non-empty reply whose first field is exactly "1".
		String[] tmp = Common.split(result == null ? "" : result, "|");
		boolean success = !TextUtils.isEmpty(result) && tmp[0].equals("1");
		// 获取验证码
		if (type == 1) {
			if (success) {
				getCodeButton.setText("已获取验证码");
				countDownTimer.start();
				Toast.makeText(this, "获取验证码成功!", 3000).show();
			} else {
				// Makes the button clickable again so the user can ask for another code after a
				// failure.
				getCodeButton.setClickable(true);
				getCodeButton.setText("获取验证码");
				Toast.makeText(this, "获取验证码失败!", 3000).show();
			}
		// 提交验证码
		} else if (success) {
			Common.iVerification = "1";
			Common.saveUserInfo(this);
			Toast.makeText(this, "验证成功", 3000).show();
			finish();
		} else {
			// Shows the server's message field when the reply has one, and a fixed failure text
			// otherwise.
			Toast.makeText(this, tmp.length > 1 ? tmp[1] : "验证失败", 3000).show();
		}
	}
}
