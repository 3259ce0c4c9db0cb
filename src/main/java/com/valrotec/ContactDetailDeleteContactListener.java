package com.valrotec;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.Toast;

/**
 * Deletes a contact when the dialog is confirmed. It looks up the contact id whose display name
 * equals Common.iCallName and deletes the raw contacts with that contact id. On success it sets
 * the Common flags and finishes the screen, and on failure it only shows a toast.
 */
final class ContactDetailDeleteContactListener implements DialogInterface.OnClickListener
{
	final ContactDetail detail;
	
	/**
	 * construct
	 * @param detail - the ContactDetail instance
	 */
	ContactDetailDeleteContactListener(ContactDetail detail)
	{
		this.detail = detail;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		ContentResolver cr = detail.getContentResolver();
		Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID}, "display_name=?", new String[]{Common.iCallName}, null);
		// When several contacts share the name, only the first row's id is used. With no match, id
		// stays -1 and goes to the delete as is.
		int id = -1;
		if( c.moveToFirst() )
		{
			id = c.getInt(c.getColumnIndex(ContactsContract.Contacts._ID));
		}
		c.close();
		if( cr.delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{String.valueOf(id)}) == 0 )
		{
			Toast.makeText(detail, R.string.error_delete_contact, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Both flags are static on Common, so screens that read them later see the change.
			Common.deleteContactFlag = true;
			Common.deleteCalllogFlag = true;
			detail.finish();
		}
	}
}
