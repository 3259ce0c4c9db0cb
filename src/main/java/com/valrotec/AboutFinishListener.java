/*
 * Closes the about screen when the view this listener is attached to is clicked, by finishing the
 * activity it holds.
 */
package com.valrotec;

import android.view.View;

final class AboutFinishListener implements View.OnClickListener
{
	final AboutActivity	activity;

	AboutFinishListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
