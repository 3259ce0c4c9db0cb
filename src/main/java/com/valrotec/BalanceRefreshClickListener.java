/*
 * Re-queries the balance on click, but only when Common.isConnNetWork reports 3; any other result
 * shows the balance_cdma_only message instead.
 */
package com.valrotec;

import android.view.View;
import android.widget.Toast;

final class BalanceRefreshClickListener implements View.OnClickListener  {

	final BalanceActivity activity;
	BalanceRefreshClickListener(BalanceActivity balanceActivity) {
		activity = balanceActivity;
	}
	public final void onClick(View v) {
		if (Common.isConnNetWork(this.activity) == 3) {
			// The retry count is reset before querying, so each click starts from zero retries.
			BalanceActivity.resetRetryCount(this.activity);
			this.activity.queryBalance();
		} else {
			Toast.makeText(this.activity, R.string.balance_cdma_only, 3000).show();
		}
	}
}
