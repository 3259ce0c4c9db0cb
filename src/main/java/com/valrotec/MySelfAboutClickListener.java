/*
 * Opens AboutActivity from the profile screen on any click, with no extras in the intent.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;

final class MySelfAboutClickListener implements View.OnClickListener {

	MySelfAboutClickListener(MySelfActivity activity) {
		this.activity = activity;
	}

	final MySelfActivity activity;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, AboutActivity.class);
		activity.startActivity(intent);
	}
}
