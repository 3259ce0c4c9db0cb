/*
 * Dialog button listener that holds a FindPasswordActivity but whose onClick does nothing, so the
 * press runs no action of its own.
 */
package com.valrotec.setting;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {
	private final FindPasswordActivity activity;

	EmptyDialogListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
