/*
 * Logs the user out. It clears the cached account fields in Common and saves them, then opens the
 * binding screen and closes the profile screen.
 */
package com.valrotec;

import android.content.DialogInterface;
import android.content.Intent;

import com.valrotec.setting.BangDingActivity;

final class MySelfExitConfirmListener implements DialogInterface.OnClickListener {

	MySelfExitConfirmListener(MySelfExitClickListener l) {
		this.owner = l;
	}

	final MySelfExitClickListener owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		Common.iMyPhoneNumber = "";
		Common.iAccount = "";
		Common.iPassword = "";
		Common.iBalance = "";
		// Verification is reset to "0" rather than to an empty string like the other fields.
		Common.iVerification = "0";
		Common.iHeadPath = "";
		Common.iNickName = "";

		// Saving after the reset means the cleared values are what gets stored.
		Common.saveUserInfo(owner.activity);

		Intent intent = new Intent();
		intent.setClass(owner.activity, BangDingActivity.class);
		// CLEAR_TOP removes any activities above an existing binding screen in the task before it
		// is shown.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.activity.startActivity(intent);

		owner.activity.finish();
	}
}
