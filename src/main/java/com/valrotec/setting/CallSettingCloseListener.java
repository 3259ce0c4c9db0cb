/*
 * Click listener that closes the CallSettingActivity it was built with, whichever view was tapped.
 */
package com.valrotec.setting;

import android.view.View;

final class CallSettingCloseListener implements View.OnClickListener {

	private final CallSettingActivity activity;

	CallSettingCloseListener(CallSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
