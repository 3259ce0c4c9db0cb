/*
 * Cancel button handler for an account manager dialog. It does nothing, so a click only lets the
 * dialog close the way alert dialogs do by default.
 */
package com.valrotec;

import android.content.DialogInterface;

final class AccountDialogCancelListener implements DialogInterface.OnClickListener {
	AccountDialogCancelListener(AccountManagerActivity accountManagerActivity) {
		activity = accountManagerActivity;
	}
	final AccountManagerActivity activity;
	public final void onClick(DialogInterface dialog, int whichButton) {
		return;
	}
}
