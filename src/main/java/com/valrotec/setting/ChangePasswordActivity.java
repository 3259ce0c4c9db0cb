/*
 * Changes the account password. onCreate prefills the phone field from Common and attaches a
 * ChangePasswordClickListener to both top buttons. submitChangePassword validates the three
 * password fields, then posts the old and new password, agent fields and an MD5 signature through
 * FormRequestTask. postExecute receives the pipe-separated reply. On success it stores the new
 * password in Common, saves it and closes the screen; on failure it shows the server's message.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrotec.Common;
import com.valrotec.R;
import com.valrotec.http.FormRequestTask;
import com.valrotec.http.RequestTaskInterface;
import com.valrotec.utils.MD5;

import java.util.HashMap;

public class ChangePasswordActivity extends Activity implements
		RequestTaskInterface
{
	private TextView titleText;
	/** 号码输入框 */
	private EditText phoneEdit;
	/** 编辑老密码框 */
	EditText oldPasswordEdit;
	/** 编辑新密码框 */
	EditText newPasswordEdit;
	/** 确认新密码框 */
	EditText confirmPasswordEdit;
	private Button confirmButton;
	private Button cancelButton;

	/** 老密码 */
	String oldPassword;
	/** 新密码 */
	String newPassword;

	/** 日志标记 */
	String logTag = "ChangePasswordActivity";
	/** 进度条 */
	ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.change_password);

		titleText = (TextView) this.findViewById(R.id.titleText);
		titleText.setText(R.string.change_password);

		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		phoneEdit.setText(Common.iMyPhoneNumber);
		oldPasswordEdit = (EditText) this.findViewById(R.id.oldPasswordEdit);
		newPasswordEdit = (EditText) this.findViewById(R.id.newPasswordEdit);
		confirmPasswordEdit = (EditText) this
				.findViewById(R.id.confirmPasswordEdit);

		confirmButton = (Button) this.findViewById(R.id.topRightButton);
		confirmButton.setVisibility(1);
		confirmButton.setText(R.string.button_confirm);
		cancelButton = (Button) this.findViewById(R.id.topLeftButton);
		cancelButton.setVisibility(1);
		cancelButton.setText(R.string.button_cancel);

		confirmButton.setOnClickListener(new ChangePasswordClickListener(this));
		cancelButton.setOnClickListener(new ChangePasswordClickListener(this));
	}

	/** 校验输入的密码并提交修改密码请求 */
	void submitChangePassword()
	{
		oldPassword = oldPasswordEdit.getText().toString();
		if (oldPassword.length() == 0)
		{
			Toast.makeText(this, R.string.password_empty, 3000).show();
		}
		else if (oldPassword.length() > 16)
		{
			Toast.makeText(this, R.string.password_too_long, 3000).show();
		}
		else
		{
			newPassword = newPasswordEdit.getText().toString();
			if (newPassword.length() == 0)
			{
				Toast.makeText(this, R.string.password_empty,
						Toast.LENGTH_SHORT).show();
			}
			else if (newPassword.length() > 16)
			{
				Toast.makeText(getApplicationContext(),
						R.string.password_too_long, Toast.LENGTH_SHORT).show();
			}
			else
			{
				String confirmPassword = confirmPasswordEdit.getText()
						.toString();
				if (confirmPassword.length() == 0)
				{
					Toast.makeText(this, R.string.password_empty, 3000).show();
				}
				else if (confirmPassword.length() > 16)
				{
					Toast.makeText(this, R.string.password_too_long,
							Toast.LENGTH_SHORT).show();
				}
				else if (!newPassword.equals(confirmPassword))
				{
					// 两次输入的新密码不一致
					Toast.makeText(this, R.string.password_not_match,
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The dialog stays up until postExecute dismisses it. setCancelable(true) lets
					// the user dismiss it with back while the request is still running.
					progressDialog = ProgressDialog.show(this,
							getString(R.string.loading_title),
							getString(R.string.loading_message), true, false);
					progressDialog.setCancelable(true);

					String url = Common.modifyPath();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("softid", Common.iAgentId);
					// The request uses the stored number from Common, not phoneEdit's text, so
					// editing the phone field does not change which number is sent.
					map.put("mobile", Common.iMyPhoneNumber);
					map.put("oldpass", oldPassword);
					map.put("newpass", newPassword);
					map.put("platform", "android");
					map.put("multiAgent", Common.iMultiAgent);
					try
					{
						// The signature is the MD5 of the stored number, then the agent id, then
						// the literal ysw. If hashing throws, the request still goes out without
						// an md5 entry.
						map.put("md5", MD5.getMD5(Common.iMyPhoneNumber
								+ Common.iAgentId + "ysw"));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// This activity is passed both as the context and as the RequestTaskInterface,
					// so the reply comes back through postExecute below.
					new FormRequestTask(this, url, map, "POST", this, 0,
							"modipass").execute(url);
					Log.i(logTag, "Modity PWD Url = " + url);
					// Only the key names are logged, so the password values in the map do not
					// appear in this log line.
					Log.i(logTag, "MODItu = " + map.keySet());
				}
			}
		}
	}

	@Override
	public void postExecute(String result, int type)
	{
		// 关闭进度条
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		// 判断返回值
		if (result == null || result.length() == 0)
		{
			// 显示错误信息
			Toast.makeText(this, R.string.toast_common_error, 2000).show();
		}
		else
		{
			Log.i(logTag, "return =" + result);
			// The reply is split on the pipe character. For a reply such as 1|done, element 0 is
			// the status and element 1 is the message shown to the user.
			String[] results = Common.split(result, "|");
			// 修改成功
			if (results[0] != null && results[0].equals("1"))
			{
				// 显示修改成功信息
				Toast.makeText(this, results[1], 3000)
						.show();

				// 当前password
				Common.iPassword = newPassword;

				// 保存用户信息
				Common.saveUserInfo(this);
				// The screen closes only on success. On failure the fields stay filled so the user
				// can submit again.
				this.finish();
			}
			// 修改失败  显示返回的信息
			else
			{
				// The server message is shown only when the reply has a second part; a reply with
				// just a status shows nothing.
				if (results.length > 1)
				{
					Toast.makeText(this, results[1], 2000)
							.show();
				}
			}
		}
	}

}
