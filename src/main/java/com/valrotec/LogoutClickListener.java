/*
 * Asks the user to confirm logging out, after first checking that a phone number is bound; without
 * one it only shows a short toast.
 */
package com.valrotec;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

final class LogoutClickListener implements View.OnClickListener {
	final UserInfoActivity activity;
	LogoutClickListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}
	public final void onClick(View v) {
		if (Common.iMyPhoneNumber.length() == 0) {
			Toast.makeText(this.activity, R.string.user_info_no_bind, Toast.LENGTH_SHORT).show();
			return;
		}
		// The positive button runs LogoutConfirmListener, which clears the saved account, and the
		// neutral button changes nothing.
		new AlertDialog.Builder(this.activity)
		.setMessage("确定退出？")
		.setPositiveButton("退出", new LogoutConfirmListener(this))
		.setNeutralButton("取消", new LogoutCancelListener(this)).create().show();
	}
}
