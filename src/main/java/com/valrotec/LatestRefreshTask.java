/*
 * Timer task that reports the current connection type to the activity's handler. It also passes on
 * the pending request flag and clears the flag once it has been sent.
 */
package com.valrotec;

import java.util.TimerTask;

final class LatestRefreshTask extends TimerTask {
	
	LatestRefreshTask (LatestActivity activity) {
		this.activity = activity;
	}
	
	final LatestActivity activity;

	@Override
	public final void run() {

		// Each of the three checks calls isConnectingToInternet again rather than reusing one
		// result.
		if (Common.isConnectingToInternet(activity) == 1) {
			// 中国移动流量
			activity.handler.sendEmptyMessage(1);
		}
		// 中国联通流量
		if (Common.isConnectingToInternet(activity) == 2) {
			activity.handler.sendEmptyMessage(2);
		}
		// 中国电信流量
		if (Common.isConnectingToInternet(activity) == 3) {
			activity.handler.sendEmptyMessage(3);
		}

		if (Common.iIsRequestDaHao) {
			// 请求大号
			activity.handler.sendEmptyMessage(4);
			// Resetting the flag after posting means message 4 goes out once for each time the
			// flag is set.
			Common.iIsRequestDaHao = false;
		}
	}
}
