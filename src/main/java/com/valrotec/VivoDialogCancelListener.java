/*
 * Cancel button handler for a dialog on the main screen. It takes no action, so the dialog simply
 * closes.
 */
package com.valrotec;

import android.content.DialogInterface;

final class VivoDialogCancelListener implements DialogInterface.OnClickListener {
	final VIVOActivity activity;
	VivoDialogCancelListener(VIVOActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int whichButton) {
		return;
	}
}
