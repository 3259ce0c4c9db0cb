/*
 * Uploads the edited user info when the dialog is confirmed. It sends photoPath as the new head
 * image only when isHasModiHead is set, and null otherwise.
 */
package com.valrotec;

import android.content.DialogInterface;

final class SaveHeadClickListener implements DialogInterface.OnClickListener  {
	final UserInfoActivity activity;
	SaveHeadClickListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		if (this.activity.isHasModiHead)
			UserInfoActivity.uploadUserInfo(this.activity, activity.photoPath);
		else
			UserInfoActivity.uploadUserInfo(this.activity, null);
	}
}
