/*
 * Dialog button listener whose click only dismisses the dialog; nothing else changes.
 */
package com.valrotec;

import android.content.DialogInterface;

final class MeDismissDialogListener implements DialogInterface.OnClickListener {

	MeDismissDialogListener (MeActivity activity) {
		this.activity = activity;
	}
	
	final MeActivity activity;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
