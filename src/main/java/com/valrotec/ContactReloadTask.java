/*
 * Reloads all contacts and the full call log into VIVOApplication's shared data. It then
 * broadcasts "fresh_contact_ui" so screens listening for it can redraw.
 */
package com.valrotec;

import android.content.Intent;

import com.valrotec.utils.MobileUtil;

final class ContactReloadTask implements Runnable {
	final VIVOActivity activity;
	ContactReloadTask(VIVOActivity activity) {
		this.activity = activity;
	}
	public final void run() {
		// checkUpdateOnResume stays false for the whole reload, and is set back to true only after
		// both loads and the broadcast finish.
		this.activity.checkUpdateOnResume = false;

		VIVOApplication.setContactList(MobileUtil.getAllContacts(this.activity));
		VIVOApplication.setCallLogData(MobileUtil.getCallLogData(this.activity, "", null));

		this.activity.application.sendBroadcast(new Intent("fresh_contact_ui"));

		this.activity.checkUpdateOnResume = true;
	}
}
