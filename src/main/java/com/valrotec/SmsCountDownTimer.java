/*
 * Counts down 60 seconds in 1-second ticks. It keeps the get-code button disabled with the
 * remaining seconds shown, then re-enables it with a retry label.
 */
package com.valrotec;

import android.os.CountDownTimer;
import android.util.Log;

final class SmsCountDownTimer extends CountDownTimer {

	public SmsCountDownTimer(SMSVerificationActivity activity) {
		super(60000L, 1000L);
		this.activity = activity;
	}

	final SMSVerificationActivity activity;

	@Override
	public final void onFinish() {
		activity.getCodeButton.setText("重新验证");
		activity.getCodeButton.setClickable(true);
		Log.e("test", "time finish");
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		activity.getCodeButton.setClickable(false);
		// Integer division drops the fraction, so 59500 ms left shows as 59.
		activity.getCodeButton.setText("已获取验证码 " + millisUntilFinished / 1000
				+ "秒后失效");
	}
}
