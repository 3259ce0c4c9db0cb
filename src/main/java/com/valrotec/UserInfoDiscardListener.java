/*
 * Don't-save button of the back dialog. It closes the user info screen without saving any edits.
 */
package com.valrotec;

import android.content.DialogInterface;

final class UserInfoDiscardListener implements DialogInterface.OnClickListener {

	UserInfoDiscardListener(UserInfoBackClickListener l) {
		this.owner = l;
	}

	final UserInfoBackClickListener owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
