/*
 * Applies a picked sex option. It shows the string at the tapped index and stores the index as
 * text in originalSex, so index 1 becomes "1".
 */
package com.valrotec;

import android.content.DialogInterface;

final class UserInfoPickerItemListener implements DialogInterface.OnClickListener {

	UserInfoPickerItemListener(UserInfoPickerClickListener l) {
		this.owner = l;
	}

	final UserInfoPickerClickListener owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.sexText.setText(owner.activity.getResources().getStringArray(R.array.item_sex_list)[which]);
		owner.activity.originalSex = which + "";
	}
}
