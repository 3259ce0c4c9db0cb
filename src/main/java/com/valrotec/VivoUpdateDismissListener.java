/*
 * Closes the update dialog without the progress dialog or download that VivoUpdateConfirmListener
 * starts.
 */
package com.valrotec;

import android.content.DialogInterface;

final class VivoUpdateDismissListener implements DialogInterface.OnClickListener  {
	final VIVOActivity activity;
	VivoUpdateDismissListener(VIVOActivity activity) {
		this.activity = activity;
	}
	/**
	 * Button handler that only dismisses the dialog.
	 */
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
