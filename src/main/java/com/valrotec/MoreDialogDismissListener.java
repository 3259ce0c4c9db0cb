/*
 * Dialog button listener whose click only closes the dialog and leaves the activity untouched.
 */
package com.valrotec;

import android.content.DialogInterface;

final class MoreDialogDismissListener implements DialogInterface.OnClickListener {

	MoreDialogDismissListener(MoreActivity activity) {
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
