/*
 * Sets the recharge button's label from messages posted by the refresh task. Codes 1, 2 and 3 each
 * pick one carrier string, and any other code, such as 4, leaves the label unchanged.
 */
package com.valrotec;

import android.os.Handler;
import android.os.Message;

final class LatestMessageHandler extends Handler {
	
	LatestMessageHandler (LatestActivity activity) {
		this.activity = activity;
	}
	
	final LatestActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			activity.rechargeButton.setText(R.string.conn_chinamobile);
			break;
		case 2:
			activity.rechargeButton.setText(R.string.conn_chinaunicom);
			break;
		case 3:
			activity.rechargeButton.setText(R.string.conn_chinatelecom);
			break;
		}
	}
}
