/*
 * Forwards a click to the dial screen's insertContact action.
 */
package com.valrotec;

import android.view.View;

final class InsertContactClickListener implements View.OnClickListener {
	final VIVOActivity activity;
	InsertContactClickListener(VIVOActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		DialActivity.getInstance().insertContact();
	}
}
