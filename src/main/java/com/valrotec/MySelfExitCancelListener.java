/*
 * Cancel button of the exit dialog. Its click does nothing itself, and the dialog closes through
 * the usual AlertDialog button behavior.
 */
package com.valrotec;

import android.content.DialogInterface;

final class MySelfExitCancelListener implements DialogInterface.OnClickListener {

	MySelfExitCancelListener(MySelfExitClickListener l) {
		this.owner = l;
	}

	final MySelfExitClickListener owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
