/*
 * Writes the picked date into the owning activity's calendar, formats it as yyyy/MM/dd into the
 * activity's birthday string and shows it in birthdayText, reaching the activity through the
 * UserInfoDateClickListener that created this listener.
 */
package com.valrotec;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Takes the picked date as the birthday to send, and shows it.
 */
final class UserInfoDateSetListener implements DatePickerDialog.OnDateSetListener {

	UserInfoDateSetListener(UserInfoDateClickListener l) {
		this.owner = l;
	}

	final UserInfoDateClickListener owner;

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		owner.activity.calendar.set(Calendar.YEAR, year);
		// monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged: month 2 is
		// March and formats as "03".
		owner.activity.calendar.set(Calendar.MONTH, monthOfYear);
		owner.activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		owner.activity.birthday = new SimpleDateFormat("yyyy/MM/dd").format(owner.activity.calendar.getTime());
		owner.activity.birthdayText.setText(owner.activity.birthday);
	}
}
