/*
 * Dialog button listener that passes the activity's prepared smsBody and phoneNumber to
 * FindPasswordActivity.sendSms, so both must be set before the dialog is shown.
 */
package com.valrotec.setting;

import android.content.DialogInterface;

final class SendConfirmListener implements DialogInterface.OnClickListener {
	private final FindPasswordActivity activity;

	SendConfirmListener(FindPasswordActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.sendSms(activity.phoneNumber, activity.smsBody);
	}
}
