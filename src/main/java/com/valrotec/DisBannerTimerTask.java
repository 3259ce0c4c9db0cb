/*
 * Timer task that counts runs in currentPosition from 0 to 5; every sixth run resets it and posts
 * code 2 to advance the banner.
 */
package com.valrotec;

import java.util.TimerTask;

final class DisBannerTimerTask extends TimerTask {

	final DisActivity activity;

	DisBannerTimerTask(DisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		if (activity.currentPosition < 5) {
			activity.currentPosition ++;
		} else {
			activity.currentPosition = 0;
			activity.advertHandler.sendEmptyMessage(2);
		}
	}
};
