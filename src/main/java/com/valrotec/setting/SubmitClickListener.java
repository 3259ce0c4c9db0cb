/*
 * Click listener for BangDingActivity's register button. When Common.isConnNetWork returns 3 it
 * runs the activity's input check and submit; otherwise it shows a connection-error toast. Clicks
 * on other view ids are ignored.
 */
package com.valrotec.setting;

import android.view.View;
import android.widget.Toast;

import com.valrotec.Common;
import com.valrotec.R;

final class SubmitClickListener implements View.OnClickListener {
	private final BangDingActivity activity;

	SubmitClickListener(BangDingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case (R.id.register_bt): {
			if (Common.isConnNetWork(activity) == 3) {
				activity.checkInputAndSubmit();
			} else {
				Toast.makeText(activity, R.string.connect_error, 3000).show();
			}
			break;
		}
		}
	}
}
