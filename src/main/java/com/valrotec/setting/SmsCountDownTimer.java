/*
 * Sixty-second countdown for BangDingActivity's code button. Each one-second tick keeps the button
 * disabled and shows the seconds left. When it finishes, the button is relabelled and made
 * clickable for another request.
 */
package com.valrotec.setting;

import android.os.CountDownTimer;
import android.util.Log;

final class SmsCountDownTimer extends CountDownTimer {

	private final BangDingActivity activity;

	public SmsCountDownTimer(BangDingActivity activity) {
		super(60 * 1000, 1000);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.codeButton.setText("重新验证");
		activity.codeButton.setClickable(true);
		Log.e("test", "time finish");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.codeButton.setClickable(false);
		// Integer division truncates the remaining time. For example, 59500 ms left shows 59.
		activity.codeButton.setText("已获取验证码 " + (millisUntilFinished / 1000)
				+ "秒后失效");
	}
}
