/*
 * Forwards any click on the view to MoreActivity.callService, which does the actual work.
 */
package com.valrotec;

import android.view.View;

final class MoreCallServiceListener implements View.OnClickListener {

	MoreCallServiceListener(MoreActivity activity) {
		this.activity = activity;
	}

	final MoreActivity activity;

	@Override
	public final void onClick(View view) {
		activity.callService();
	}
}
