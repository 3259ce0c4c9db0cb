/*
 * Click listener that dismisses its dialog for any button, since which is never checked.
 */
package com.valrotec;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final DialActivity activity;

	DismissDialogListener(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
