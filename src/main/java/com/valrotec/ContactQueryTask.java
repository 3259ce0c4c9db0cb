/*
 * Starts an asynchronous query of every phone-number row in the device contacts, sorted by sort
 * key with localized collation. The rows come back through application.queryHandler, not to this
 * task.
 */
package com.valrotec;

import android.provider.ContactsContract;

final class ContactQueryTask implements Runnable {
	final VIVOApplication application;
	ContactQueryTask(VIVOApplication application) {
		this.application = application;
	}
	public final void run() {
		// The shared list is emptied before the query starts, so it holds no old entries while the
		// new query runs.
		VIVOApplication.contactList.clear();
		String[] projection = {
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				"sort_key",
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID
				};
		application.queryHandler.startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}
}
