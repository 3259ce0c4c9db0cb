/*
 * Click listener that closes the TwoDimensionActivity it was built with, whichever view was
 * tapped.
 */
package com.valrotec.setting;

import android.view.View;

final class TwoDimensionCloseListener implements View.OnClickListener {
	
	private final TwoDimensionActivity activity;
	
	TwoDimensionCloseListener(TwoDimensionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
