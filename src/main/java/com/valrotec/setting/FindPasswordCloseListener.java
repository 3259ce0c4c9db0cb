/*
 * Click listener that closes the FindPasswordActivity it was built with, whichever view was
 * tapped.
 */
package com.valrotec.setting;

import android.view.View;

final class FindPasswordCloseListener implements View.OnClickListener {

	private final FindPasswordActivity activity;

	FindPasswordCloseListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
