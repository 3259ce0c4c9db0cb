/*
 * Runnable that hides ContactsActivity's overlay view when run, doing nothing if the overlay does
 * not exist.
 */
package com.valrotec;

import android.view.View;

final class HideViewRunnable
		implements Runnable {

	final ContactsActivity activity;

	HideViewRunnable(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.overlayView != null) {
			activity.overlayView.setVisibility(View.GONE);
		}
	}
}
