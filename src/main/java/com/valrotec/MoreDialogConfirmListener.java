package com.valrotec;

import android.content.DialogInterface;

/**
 * Confirm button: it closes the dialog, ends the login, then opens the login screen.
 */
final class MoreDialogConfirmListener implements DialogInterface.OnClickListener {

	MoreDialogConfirmListener(MoreActivity activity) {
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.cancelLogin();
		activity.toLoginAcitivity();
	}

}
