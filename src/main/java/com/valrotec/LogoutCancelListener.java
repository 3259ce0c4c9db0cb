/*
 * Cancel button of the logout confirmation. It does nothing, so the dialog simply closes and no
 * account data is cleared.
 */
package com.valrotec;

import android.content.DialogInterface;

final class LogoutCancelListener implements DialogInterface.OnClickListener {
	LogoutClickListener owner;
	LogoutCancelListener(LogoutClickListener  logoutClick) {
		owner = logoutClick;
	}
	public final void onClick(DialogInterface dialog, int whichButton) {
		/* User clicked Cancel */
		return;
	}
}
