/*
 * Closes the user info screen when the dialog button this listener is attached to is clicked.
 */
package com.valrotec;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;
	FinishDialogListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
