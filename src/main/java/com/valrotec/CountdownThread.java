/*
 * Counts activity.slideDelay down by one every 30 ms on its own thread, so a delay of 100 waits
 * about three seconds. It then hands off to onServiceReady and releases the advert thread.
 */
package com.valrotec;

final class CountdownThread extends Thread {
	final VIVOLauncherActivity activity;
	CountdownThread(VIVOLauncherActivity activity) {
		this.activity = activity;
	}
	public final void run() {
		while (activity.slideDelay > 0) {
			try {
				sleep(30L);
				--activity.slideDelay;
			} catch (InterruptedException e) {
				throw new RuntimeException(
						"waiting thread sleep() has been interrupted");
			}
		}
		// onServiceReady goes through the handler; releaseAdvertThread runs on this thread.
		activity.handler.post(new ServiceReadyNotifier(this));
		VIVOLauncherActivity.releaseAdvertThread(activity);
	}
}
