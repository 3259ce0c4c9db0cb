/*
 * Opens FindPasswordActivity from BangDingActivity with an explicit intent, leaving the binding
 * screen on the back stack.
 */
package com.valrotec.setting;

import android.content.Intent;
import android.view.View;

final class ToFindPasswordListener implements View.OnClickListener {

	private final BangDingActivity activity;

	ToFindPasswordListener(BangDingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity, FindPasswordActivity.class);
		activity.startActivity(intent);
	}
}
