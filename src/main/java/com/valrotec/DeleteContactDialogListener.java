package com.valrotec;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.Toast;

final class DeleteContactDialogListener implements DialogInterface.OnClickListener {
    final CallLogDetail detail;

    DeleteContactDialogListener(CallLogDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        ContentResolver contentresolver = detail.getContentResolver();
        // The contact is looked up by display name. If several share the name, only the first
        // match is used. A number saved under no contact has no name, and matches none.
        Cursor cursor = contentresolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{
            "_id"
        }, "display_name=?", new String[]{
            detail.contactName == null ? "" : detail.contactName
        }, null);
        int contactId;
        // With no match, contactId stays -1. That id matches no row, so the delete returns 0 and the
        // failure toast shows.
        if (cursor.moveToFirst()) {
            contactId = cursor.getInt(cursor.getColumnIndex("_id"));
        } else {
            contactId = -1;
        }
        cursor.close();
        int deleted = contentresolver.delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id=?", new String[]{
            String.valueOf(contactId)
        });
        // Both flags are raised only when at least one row was removed.
        if (deleted == 0) {
            Toast.makeText(detail, R.string.delete_contact_fail, Toast.LENGTH_SHORT).show();
        } else {
            Common.deleteContactFlag = true;
            Common.deleteCalllogFlag = true;
            detail.finish();
        }
    }
}
