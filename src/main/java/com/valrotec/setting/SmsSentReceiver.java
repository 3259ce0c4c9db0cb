/*
 * Broadcast receiver for FindPasswordActivity that acts on the result code. RESULT_OK shows the
 * send_code_fail string as a toast. Every other code relabels the send button to
 * again_send_message and shows send_code_lauch.
 */
package com.valrotec.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valrotec.R;

final class SmsSentReceiver extends BroadcastReceiver {

	private final FindPasswordActivity activity;

	SmsSentReceiver(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			String sentText = activity.getString(R.string.send_code_fail);
			Toast.makeText(activity.getBaseContext(), sentText, 3000).show();
			break;
		default:
			// smsMode is raised by one for each non-OK result; this receiver only increments it
			// and leaves its use to the activity.
			activity.smsMode++;
			activity.sendCodeButton.setText(R.string.again_send_message);
			String failText = activity.getString(R.string.send_code_lauch);
			Toast.makeText(activity, failText, 3000).show();
			break;

		}

	}

}
