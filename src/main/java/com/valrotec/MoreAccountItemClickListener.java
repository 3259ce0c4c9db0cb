/*
 * Routes taps on the account list by row position. Row 0 opens the balance screen, but only once a
 * phone number is bound. Row 1 opens the binding screen and row 2 the account manager. Other rows
 * do nothing.
 */
package com.valrotec;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valrotec.setting.BangDingActivity;

final class MoreAccountItemClickListener implements AdapterView.OnItemClickListener {

	MoreAccountItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public final void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		if (position == 0) {
			// With no bound number, a hint toast is shown instead of the balance screen.
			if (Common.iMyPhoneNumber.length() == 0) {
				String alert = activity.getString(R.string.content_hint);
				Toast.makeText(activity, alert, 3000).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, BalanceActivity.class);
				activity.startActivity(intent);
			}
		} else if (position == 1) {
			Intent intent = new Intent();
			intent.setClass(activity, BangDingActivity.class);
			activity.startActivity(intent);
		} else if (position == 2) {
			Intent intent = new Intent();
			intent.setClass(activity, AccountManagerActivity.class);
			activity.startActivity(intent);
		}
	}
}
