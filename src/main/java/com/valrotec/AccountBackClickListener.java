/*
 * Closes the account manager screen when its back view is clicked, returning to the activity below
 * it.
 */
package com.valrotec;

import android.view.View;

final class AccountBackClickListener implements View.OnClickListener  {
	final AccountManagerActivity activity;
	AccountBackClickListener(AccountManagerActivity accountManagerActivity) {
		activity = accountManagerActivity;
	}
	public final void onClick(View v) {
		this.activity.finish();	
	}
}
