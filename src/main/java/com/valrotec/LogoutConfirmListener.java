/*
 * Logs out by blanking the stored account fields, resetting verification to "0" and persisting
 * them, then reopens the binding screen with the task above it cleared. Unlike the unbind row in
 * the account manager, it also clears balance, head path and nickname, and it sends no "finish"
 * broadcast.
 */
package com.valrotec;

import android.content.DialogInterface;
import android.content.Intent;

import com.valrotec.setting.BangDingActivity;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LogoutClickListener owner;
	LogoutConfirmListener(LogoutClickListener logoutClick) {
		owner = logoutClick;
	}
	public final void onClick(DialogInterface dialog, int whichButton) {
		Common.iMyPhoneNumber = "";
		Common.iAccount = "";
		Common.iPassword = "";
		Common.iBalance = "";
		Common.iVerification = "0";
		Common.iHeadPath = "";
		Common.iNickName = "";

		Common.saveUserInfo(this.owner.activity);

		Intent intent = new Intent();
		intent.setClass(this.owner.activity, BangDingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.owner.activity.startActivity(intent);
		this.owner.activity.finish();
		return;
	}
}
