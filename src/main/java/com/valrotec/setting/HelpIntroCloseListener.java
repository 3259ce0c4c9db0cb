/*
 * Click listener that closes the HelpIntroActivity it was built with, whichever view was tapped.
 */
package com.valrotec.setting;

import android.view.View;

final class HelpIntroCloseListener implements View.OnClickListener {

	private final HelpIntroActivity activity;
	HelpIntroCloseListener(HelpIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
