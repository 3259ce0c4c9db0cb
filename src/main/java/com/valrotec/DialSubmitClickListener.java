package com.valrotec;

import android.view.View;

final class DialSubmitClickListener implements View.OnClickListener  {
	final VIVOActivity activity;
	DialSubmitClickListener(VIVOActivity vIVOActivity) {
		activity = vIVOActivity;
	}
	/**
	 * Forwards the tap to the shared DialActivity instance.
	 */
	public final void onClick(View v) {
		DialActivity.getInstance().submitTypedNumber();
	}
}
