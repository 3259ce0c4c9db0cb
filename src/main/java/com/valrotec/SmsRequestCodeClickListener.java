/*
 * Requests an SMS code for the bound number when MobileUtil accepts it, disabling the button
 * first. Otherwise a toast asks for a valid number.
 */
package com.valrotec;

import android.view.View;
import android.widget.Toast;

import com.valrotec.utils.MobileUtil;

final class SmsRequestCodeClickListener implements View.OnClickListener {

	SmsRequestCodeClickListener(SMSVerificationActivity activity) {
		this.activity = activity;
	}

	final SMSVerificationActivity activity;

	@Override
	public final void onClick(View v) {
		if (MobileUtil.isMobile(Common.iMyPhoneNumber)) {
			// 请求验证码
			activity.getCodeButton.setClickable(false);
			activity.getCodeButton.setText("正在获取验证码");
			// The verify listener passes the typed code to this same requestAuthCode method; here
			// it gets an empty string.
			activity.requestAuthCode("");
		} else {
			Toast.makeText(activity, "请绑定正确的手机号码", 2000).show();
		}
	}
}
