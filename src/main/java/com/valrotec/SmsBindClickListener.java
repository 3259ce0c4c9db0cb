/*
 * Skips SMS verification. A click starts the binding screen directly, and the verification
 * activity is not finished, so it stays on the back stack.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;

import com.valrotec.setting.BangDingActivity;

final class SmsBindClickListener implements View.OnClickListener {

	SmsBindClickListener(SMSVerificationActivity activity) {
		this.activity = activity;
	}

	final SMSVerificationActivity activity;

	@Override
	public final void onClick(View v) {
		// 直接绑定
		Intent intent = new Intent(activity, BangDingActivity.class);
		activity.startActivity(intent);
	}

}
