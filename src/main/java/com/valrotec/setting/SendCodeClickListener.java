/*
 * Click listener that starts password recovery on FindPasswordActivity, guarded by the
 * connectivity check in Common; a failed check only shows a connection-error toast.
 */
package com.valrotec.setting;

import android.view.View;
import android.widget.Toast;

import com.valrotec.Common;
import com.valrotec.R;

final class SendCodeClickListener implements View.OnClickListener {

	private final FindPasswordActivity activity;

	SendCodeClickListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// submitFindPassword runs only when isConnectingToInternet returns 3.
		if (Common.isConnectingToInternet(activity) == 3) {
			activity.submitFindPassword();
		} else {
			Toast.makeText(activity, R.string.connect_error, 3000).show();
		}
	}

}
