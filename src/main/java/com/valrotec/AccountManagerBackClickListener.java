/*
 * Closes the account manager screen when the back view is clicked, by finishing the activity given
 * to the constructor.
 */
package com.valrotec;

import android.view.View;

final class AccountManagerBackClickListener implements View.OnClickListener {

	AccountManagerBackClickListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	final AccountManagerActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
