/*
 * Recovers a forgotten password in two stages: the user first has the number checked by SMS, then
 * asks the server to return the password. onCreate registers an SMSObserver on the SMS content
 * provider with a SmsMessageHandler built from this activity. It also attaches listener objects
 * that hold this activity to the buttons. markSmsVerified sets smsVerified, which gates
 * submitFindPassword and is cleared again after a successful reply. onDestroy removes the observer
 * and, if sendSms registered it, the sent-status receiver.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.sms.SMS;
import com.valrotec.sms.SMSObserver;
import com.valrotec.utils.MD5;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;

public class FindPasswordActivity extends Activity implements
		RequestTaskInterface
{
	TextView titleText;
	/** 号码输入框 */
	EditText phoneEdit;
	/** 验证码输入框 */
	EditText codeEdit;
	/** 重新获取验证码按钮 */
	Button sendCodeButton;
	private Button okButton;
	private Button cancelButton;

	private final int mode = 1;
	/** 短信观察者 */
	private ContentObserver smsObserver;
	String verificationCode = "";
	/** 接收广播是否注册 */
	boolean receiverRegistered = false;
	/** 短信发送类型 0：直接发送短信 其他：调用系统短信界面 */
	int smsMode = 0;
	/**
	 * This receiver is registered only inside sendSms. receiverRegistered records that, so
	 * onDestroy unregisters it only after a send has happened.
	 */
	BroadcastReceiver sentReceiver = new SmsSentReceiver(this);
	/** 短信内容 */
	String smsBody = "";
	/** 号码 */
	String phoneNumber = "";
	/** 密码 */
	String password = "";
	/** 进度条 */
	ProgressDialog progressDialog = null;

	/** 日志标记 */
	String tag = "FindPasswordActivity";
	/** 校验短信是否有效 */
	boolean smsVerified = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.find_password);

		titleText = (TextView) this.findViewById(R.id.titleText);
		titleText.setText(R.string.find_password_title);

		// 从本地存储中获得号码
		phoneNumber = Common.iMyPhoneNumber;

		// 监听短信数据库的变化
		final ContentResolver cr = getContentResolver();
		// smsBody is still the empty string here, and phoneNumber is the number from Common. The
		// observer keeps these references, so later reassignments of these fields or edits to
		// phoneEdit do not reach it.
		smsObserver = new SMSObserver(cr, new SmsMessageHandler(this, this),
				phoneNumber,
				smsBody
		);
		// Passing true also reports changes to URIs beneath SMS.CONTENT_URI, not just that exact
		// URI.
		cr.registerContentObserver(
				SMS.CONTENT_URI,
				true,
				smsObserver
		);

		// 号码输入框
		phoneEdit = (EditText) this.findViewById(R.id.findPasswordPhoneEdit);
		phoneEdit.setText(phoneNumber);

		codeEdit = (EditText) this.findViewById(R.id.codeEdit);
		// The code field cannot take focus, so the user cannot type into it.
		codeEdit.setFocusable(false);

		// 获取验证码按钮单击事件
		sendCodeButton = (Button) this.findViewById(R.id.sendCodeButton);
		sendCodeButton.setOnClickListener(new CodeRefreshListener(this));

		// 确定
		okButton = (Button) this.findViewById(R.id.topRightButton);
		okButton.setVisibility(1);
		okButton.setText(R.string.button_confirm);
		// 取消
		cancelButton = (Button) this.findViewById(R.id.topLeftButton);
		cancelButton.setVisibility(1);
		cancelButton.setText(R.string.button_cancel);

		// 确定监听事件
		okButton.setOnClickListener(new SendCodeClickListener(this));
		cancelButton.setOnClickListener(new FindPasswordCloseListener(this));
	}

	/** 发送短信，超过70字时拆分为多条 */
	void sendSms(String number, String body)
	{
		// A null or empty number or body sends nothing and registers no receiver.
		if (number != null && number.length() != 0 && body != null
				&& body.length() != 0)
		{
			SmsManager smsManager = SmsManager.getDefault();
			// Only the SENT_SMS_ACTION broadcast gets a receiver in this class; the delivery
			// intent is passed along but nothing here listens for it.
			PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0,
					new Intent("SENT_SMS_ACTION"), 0);
			PendingIntent deliveredIntent = PendingIntent.getBroadcast(this, 0,
					new Intent("DELIVERED_SMS_ACTION"), 0);
			registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"));
			receiverRegistered = true;
			// Bodies over 70 characters are split with divideMessage. Each part is sent with the
			// same PendingIntents, and a sending toast is shown per part.
			if (body.length() > 70)
			{
				Iterator<String> iterator = smsManager.divideMessage(body)
						.iterator();
				while (iterator.hasNext())
				{
					String text = getString(R.string.sms_sending);
					Toast.makeText(getBaseContext(), text, 3000).show();
					smsManager.sendTextMessage(number, null, iterator.next(),
							sentIntent, deliveredIntent);
				}
			}
			else
			{
				smsManager.sendTextMessage(number, null, body, sentIntent,
						deliveredIntent);
			}
		}
	}

	/**
	 * submitFindPassword requires this flag. postExecute clears it after a successful reply, so
	 * each recovery needs a fresh verification.
	 */
	void markSmsVerified()
	{
		smsVerified = true;
	}

	/** 请求发送验证短信 */
	void requestVerificationSms()
	{
		String title = getString(R.string.success);
		String ok = getString(R.string.dialog_ok);
		String cancel = getString(R.string.dialog_cancel);
		String message = getString(R.string.send_sms_confirm);
		phoneNumber = phoneEdit.getText().toString();
		// smsMode starts at 0, which shows a confirmation dialog whose positive button goes to
		// SendConfirmListener. Any other mode opens the system SMS app addressed to the typed
		// number, with smsBody prefilled.
		if (smsMode == 0)
		{
			new AlertDialog.Builder(this).setTitle(title).setMessage(message)
					.setPositiveButton(ok, new SendConfirmListener(this))
					.setNegativeButton(cancel, new CancelDialogListener(this))
					.show();
		}
		else
		{
			// 调用系统短信界面
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:" + phoneNumber));
			intent.putExtra("sms_body", smsBody);
			startActivityForResult(intent, 1);
		}
	}

	/** 提交找回密码请求 */
	void submitFindPassword()
	{
		// The number is read fresh from the field. An empty field shows phone_empty, and a filled
		// one still sends nothing until smsVerified is true.
		phoneNumber = phoneEdit.getText().toString();
		if (phoneNumber != null && phoneNumber.length() != 0)
		{
			if (!smsVerified)
			{
				String text = getString(R.string.sms_not_verified);
				Toast.makeText(getApplicationContext(), text, 3000).show();
			}
			else
			{
				String loadingTitle = getString(R.string.loading_title);
				String loadingMessage = getString(R.string.loading_message);
				// The typed number replaces Common.iMyPhoneNumber before the request. The mobile
				// field and the signature therefore use it, and it remains the in-memory number
				// afterwards.
				Common.iMyPhoneNumber = phoneNumber;
				progressDialog = ProgressDialog.show(this, loadingTitle,
						loadingMessage, true, false);
				progressDialog.setCancelable(true);

				String url = Common.getpwdPath();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("mobile", Common.iMyPhoneNumber);
				map.put("softid", Common.iAgentId);
				map.put("platform", "android");
				map.put("multiAgent", Common.iMultiAgent);
				try
				{
					// The signature is MD5 over the number, then the agent id, then ysw. If
					// hashing throws, the request is sent without an md5 entry.
					map.put("md5", MD5.getMD5(Common.iMyPhoneNumber
							+ Common.iAgentId + "ysw"));
				} catch (NoSuchAlgorithmException e)
				{
					e.printStackTrace();
				}
				new FormRequestTask(this, url, map, "POST", this, 0, "getpass")
						.execute(url);
				Log.i(tag, " submitGetMsg send ==== " + map);
				Log.i(tag, " submitGetMsg url ==== " + url);
			}
		}
		else
		{
			Toast.makeText(this, getString(R.string.phone_empty), 3000).show();
		}
	}

	protected void onDestroy()
	{
		super.onDestroy();

		// 删除短信接受者
		if (sentReceiver != null && receiverRegistered)
		{
			unregisterReceiver(sentReceiver);
			receiverRegistered = false;
		}
		// 注销短信观察者
		final ContentResolver cr = getContentResolver();
		// No flag is checked here, since onCreate registers this observer every time.
		cr.unregisterContentObserver(smsObserver);
	}

	@Override
	public void postExecute(String result, int type)
	{
		// 关闭进度条
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}

		// 获取返回值
		if (result != null)
		{
			Log.i("TAG", "找回密码");
			String[] results = Common.split(result, "|");
			// 找回密码成功
			if (results[0].equals("1") && results[1].length() != 0)
			{
				// Element 1 of a status-1 reply is taken as the recovered password and appended to
				// find_password_ok_info in the dialog.
				password = results[1];
				// 客户端给个提示
				String title = getString(R.string.success);
				String ok = getString(R.string.dialog_ok);
				String message = getString(R.string.find_password_ok_info)
						+ password;


				// 弹窗
				smsVerified = false;
				// smsVerified has just been cleared, so a second request needs a new SMS check.
				new AlertDialog.Builder(this).setTitle(title).setMessage(
						message).setPositiveButton(ok,
						new EmptyDialogListener(this)).show();
			}
			
			// 找回密码失败
			else
			{
				// Any reply other than status 1 with a body is reported as not registered; a null
				// result shows nothing at all.
				String text = getString(R.string.find_password_not_reg);
				Toast.makeText(getApplicationContext(), text,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
