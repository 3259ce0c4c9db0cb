/*
 * Runs the activity's clearAllCallLogs when the dialog's OK button is pressed. The button index is
 * ignored.
 */
package com.valrotec;

import android.content.DialogInterface;

/**
 * OK button of the activity's clear-call-log dialog.
 */
final class LatestDialogOkListener implements DialogInterface.OnClickListener {

	LatestDialogOkListener (LatestActivity activity) {
		this.activity = activity;
	}
	
	final LatestActivity activity;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.clearAllCallLogs();
	}
}
