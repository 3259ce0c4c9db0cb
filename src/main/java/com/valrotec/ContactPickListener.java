package com.valrotec;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contact picker; the picked contact comes back through the activity's
 * onActivityResult under request code 1 (REQUEST_PICK_CONTACT).
 */
final class ContactPickListener implements View.OnClickListener {

	ContactPickListener(CommendNowActivity activity) {
		this.activity = activity;
	}

	final CommendNowActivity activity;

	@Override
	public final void onClick(View v) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
	}
}
