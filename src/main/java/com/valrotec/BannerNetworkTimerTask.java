package com.valrotec;

import java.util.TimerTask;

final class BannerNetworkTimerTask extends TimerTask {

	final DialActivity activity;

	BannerNetworkTimerTask(DialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Each check calls isConnectingToInternet again, so more than one message can be posted if
		// the result changes between calls.
		if (Common.isConnectingToInternet(activity) == 1)
			activity.handler.sendEmptyMessage(1);
		if (Common.isConnectingToInternet(activity) == 2)
			activity.handler.sendEmptyMessage(2);
		if (Common.isConnectingToInternet(activity) == 3)
			activity.handler.sendEmptyMessage(3);

		// bannerTicks counts runs from 0 to 5. Every sixth run resets it and posts code 5 to turn the
		// banner.
		if (activity.bannerTicks < 5) {
			activity.bannerTicks ++;
		} else {
			activity.bannerTicks = 0;
			activity.handler.sendEmptyMessage(5);
		}

	}
};
