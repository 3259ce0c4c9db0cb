/*
 * Calls onServiceReady on the countdown's activity, from the thread of the handler this is posted
 * to.
 */
package com.valrotec;

final class ServiceReadyNotifier implements Runnable {
	final CountdownThread owner;
	ServiceReadyNotifier(CountdownThread countdown) {
		owner = countdown;
	}
	public final void run() {
		owner.activity.onServiceReady();
	}
}
