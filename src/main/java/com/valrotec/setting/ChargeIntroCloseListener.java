/*
 * Click listener that closes the ChargeIntroActivity it was built with, whichever view was tapped.
 */
package com.valrotec.setting;

import android.view.View;

final class ChargeIntroCloseListener implements View.OnClickListener {
	private final ChargeIntroActivity activity;

	ChargeIntroCloseListener(ChargeIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
