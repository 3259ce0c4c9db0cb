/*
 * Routes clicks on ChangePasswordActivity's title bar buttons: the right button submits the
 * password change if a connectivity check passes, and the left button closes the screen.
 */
package com.valrotec.setting;

import android.view.View;
import android.widget.Toast;

import com.valrotec.Common;
import com.valrotec.R;

final class ChangePasswordClickListener implements View.OnClickListener {
	
	private final ChangePasswordActivity activity;

	ChangePasswordClickListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case (R.id.topRightButton): {
			// The change is submitted only when isConnectingToInternet returns exactly 3; any
			// other value shows the connect_error toast instead.
			if (Common.isConnectingToInternet(activity) == 3) {
				activity.submitChangePassword();
			} else {
				Toast.makeText(activity, R.string.connect_error, 3000).show();
			}
			break;
		}

		case (R.id.topLeftButton): {
			activity.finish();
			break;
		}

		default: {
			break;
		}
		}
	}
}
