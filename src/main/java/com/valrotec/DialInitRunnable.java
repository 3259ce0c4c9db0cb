package com.valrotec;

/**
 * Runnable wrapper so loadNotice can be posted and run later.
 */
final class DialInitRunnable implements Runnable {

	final DialActivity activity;

	DialInitRunnable(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadNotice();
	}
}
