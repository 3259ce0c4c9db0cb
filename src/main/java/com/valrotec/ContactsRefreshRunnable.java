package com.valrotec;

/**
 * Reloads the activity's contacts and sets their list; it runs on the main thread, posted by
 * ContactsRefreshReceiver.
 */
final class ContactsRefreshRunnable implements Runnable
{
	final ContactsActivity activity;
	
	/**
	 * construct
	 * @param activity - the ContactsActivity instance
	 */
	ContactsRefreshRunnable(ContactsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		activity.reloadContacts();
	}
}
