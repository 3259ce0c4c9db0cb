/*
 * Opens the help intro screen from the profile screen on each click, through an explicit intent
 * with no extras.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;

import com.valrotec.setting.HelpIntroActivity;

final class MySelfHelpClickListener implements View.OnClickListener {

	MySelfHelpClickListener(MySelfActivity activity) {
		this.activity = activity;
	}

	final MySelfActivity activity;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, HelpIntroActivity.class);
		activity.startActivity(intent);
	}
}
