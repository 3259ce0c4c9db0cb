package com.valrotec;

/**
 * Runnable wrapper so fetchNetworkTime can be posted and run later.
 */
final class DialLoadRunnable implements Runnable {

	final DialActivity activity;

	DialLoadRunnable(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fetchNetworkTime();
	}
}
