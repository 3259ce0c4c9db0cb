/*
 * Save button of the back dialog. It uploads the user info, passing the photo path only when the
 * head picture was changed and null otherwise; it does not finish the screen.
 */
package com.valrotec;

import android.content.DialogInterface;

final class UserInfoSaveConfirmListener implements DialogInterface.OnClickListener {

	UserInfoSaveConfirmListener(UserInfoBackClickListener l) {
		this.owner = l;
	}

	final UserInfoBackClickListener owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.activity.isHasModiHead) {
			UserInfoActivity.uploadUserInfo(owner.activity, owner.activity.photoPath);
		} else {
			UserInfoActivity.uploadUserInfo(owner.activity, null);
		}
	}
}
