package com.valrotec;

import android.content.DialogInterface;

/**
 * Logout button: it closes the dialog, ends the login, then opens the login screen.
 */
final class MeLogoutDialogListener implements DialogInterface.OnClickListener {

	MeLogoutDialogListener (MeActivity activity) {
		this.activity = activity;
	}
	
	final MeActivity activity;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.cancelLogin();
		activity.toLoginAcitivity();
	}
}
