/*
 * Closes the balance screen when its back view is clicked.
 */
package com.valrotec;

import android.view.View;

final class BalanceBackClickListener implements View.OnClickListener {
	final BalanceActivity activity;
	BalanceBackClickListener(BalanceActivity balanceActivity) {
		activity = balanceActivity;
	}
	public final void onClick(View v) {
		this.activity.finish();
	}
}
