package com.valrotec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears "fresh_contact_ui", which VIVOActivity's ContactReloadTask sends once app.contactList is
 * reloaded, and posts the contacts tab's reload to its handler.
 */
final class ContactsRefreshReceiver extends BroadcastReceiver {
	final ContactsActivity activity;

	ContactsRefreshReceiver(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.handler.post(activity.updateRunnable);
	}
}
