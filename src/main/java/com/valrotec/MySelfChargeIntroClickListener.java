/*
 * Opens the charge intro screen from the profile screen on any click, through an explicit intent
 * with no extras.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;

import com.valrotec.setting.ChargeIntroActivity;

final class MySelfChargeIntroClickListener implements View.OnClickListener {

	MySelfChargeIntroClickListener(MySelfActivity activity) {
		this.activity = activity;
	}

	final MySelfActivity activity;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, ChargeIntroActivity.class);
		activity.startActivity(intent);
	}
}
