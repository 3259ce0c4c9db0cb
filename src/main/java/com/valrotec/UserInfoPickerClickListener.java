/*
 * Shows the sex options from R.array.item_sex_list in a list dialog. The tapped index goes to
 * UserInfoPickerItemListener, which updates the activity.
 */
package com.valrotec;

import android.app.AlertDialog;
import android.view.View;

final class UserInfoPickerClickListener implements View.OnClickListener {

	UserInfoPickerClickListener (UserInfoActivity activity) {
		this.activity = activity;
	}

	final UserInfoActivity activity;

	@Override
	public final void onClick(View v) {
		// 性别选择
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(activity.getResources().getStringArray(R.array.item_sex_list), new UserInfoPickerItemListener (this));
		builder.create().show();

	}
}
