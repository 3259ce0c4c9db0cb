/*
 * Starts the call settings screen from the profile screen on each click, using an explicit intent
 * with no extras.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;

import com.valrotec.setting.CallSettingActivity;

final class MySelfCallSettingClickListener implements View.OnClickListener {

	MySelfCallSettingClickListener(MySelfActivity activity) {
		this.activity = activity;
	}

	final MySelfActivity activity;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, CallSettingActivity.class);
		activity.startActivity(intent);
	}
}
