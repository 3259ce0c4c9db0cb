/*
 * Opens a date picker preset to the activity's calendar. The chosen date goes to
 * UserInfoDateSetListener, which gets this listener to reach the activity.
 */
package com.valrotec;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

final class UserInfoDateClickListener implements View.OnClickListener {

	UserInfoDateClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	final UserInfoActivity activity;

	@Override
	public final void onClick(View v) {
		// Calendar.MONTH is zero-based, as DatePickerDialog expects.
		DatePickerDialog dialog = new DatePickerDialog(activity,
				new UserInfoDateSetListener(this), activity.calendar.get(Calendar.YEAR),
				activity.calendar.get(Calendar.MONTH),
				activity.calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
}
