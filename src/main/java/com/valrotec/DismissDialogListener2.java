package com.valrotec;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener  {
	final VIVOActivity activity;
	DismissDialogListener2(VIVOActivity vIVOActivity) {
		activity = vIVOActivity;
	}
	/**
	 * Button handler that only dismisses the dialog.
	 */
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
