/*
 * Click listener that closes the NewFavourableActivity it was built with, whichever view was
 * tapped.
 */
package com.valrotec.setting;

import android.view.View;

final class NewFavourableCloseListener implements View.OnClickListener {

	private final NewFavourableActivity activity;

	NewFavourableCloseListener(NewFavourableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
