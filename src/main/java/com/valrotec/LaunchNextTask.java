/*
 * Leaves the launcher for the next screen: the binding screen when no phone number is bound, or
 * the main screen otherwise.
 */
package com.valrotec;

import android.content.Intent;

import com.valrotec.setting.BangDingActivity;

final class LaunchNextTask implements Runnable {
	final VIVOLauncherActivity activity;
	LaunchNextTask(VIVOLauncherActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
		Intent intent;
		if (Common.iMyPhoneNumber.length() == 0) {
			intent = new Intent();
			intent.setClass(this.activity, BangDingActivity.class);
			this.activity.startActivity(intent);
		} else {
			intent = new Intent();
			intent.setClass(this.activity, VIVOActivity.class);
			this.activity.startActivity(intent);
		}
		// The launcher finishes in both cases, so pressing back from the next screen does not
		// return to it.
		this.activity.finish();
	}
}
