package com.valrotec;

import android.content.DialogInterface;

final class VivoUpdateDismissListener implements DialogInterface.OnClickListener  {
	final VIVOActivity activity;
	VivoUpdateDismissListener(VIVOActivity vIVOActivity) {
		activity = vIVOActivity;
	}
	/**
	 * Button handler that only dismisses the dialog.
	 */
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
