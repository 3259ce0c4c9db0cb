/*
 * Keeps all rows in one SQLite database held in memory for the life of the provider, so each
 * register() starts with no contacts and no calls.
 */
package com.valrotec.standin;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * Stand-in for the Android system's Contacts provider (authority "com.android.contacts") and
 * CallLog provider ("call_log"), which Robolectric does not bring. One SQLite database in memory,
 * with only what the app uses: contacts, contacts/#, raw_contacts, data and data/phones (query,
 * insert, delete, applyBatch), data/# (query; a phone row, as the phone picker returns it) and calls
 * (query, insert, delete). Each raw contact is its own contact; the display name comes from its
 * structured-name row and is also its sort key. As on a device, contact ids and raw-contact ids are
 * separate sequences (contacts start at 1001 here).
 * Tests call register() first and put their contacts and calls in through the ContentResolver.
 */
public class SystemContactsProvider extends ContentProvider {

	private static final int CONTACTS = 1, CONTACT_ID = 2, RAW_CONTACTS = 3, DATA = 4, PHONES = 5, CALLS = 6, DATA_ID = 7;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
		MATCHER.addURI("com.android.contacts", "contacts/#", CONTACT_ID);
		MATCHER.addURI("com.android.contacts", "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI("com.android.contacts", "data", DATA);
		MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
		MATCHER.addURI("com.android.contacts", "data/#", DATA_ID);
		MATCHER.addURI("call_log", "calls", CALLS);
	}

	private SQLiteDatabase db;

	/** Registers a fresh, empty provider under both system authorities. */
	public static void register() {
		ProviderInfo info = new ProviderInfo();
		info.authority = "com.android.contacts;call_log";
		Robolectric.buildContentProvider(SystemContactsProvider.class).create(info);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
				+ " sort_key TEXT, photo_id INTEGER)");
		db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES ('contacts', 1000)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_name TEXT, account_type TEXT, display_name TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)");
		db.execSQL("CREATE VIEW phones AS SELECT data._id AS _id, data.raw_contact_id AS raw_contact_id,"
				+ " data.contact_id AS contact_id, mimetype, data1, data2, data3, contacts.display_name AS display_name,"
				+ " contacts.sort_key AS sort_key, contacts.photo_id AS photo_id FROM data JOIN contacts"
				+ " ON data.contact_id = contacts._id WHERE mimetype = 'vnd.android.cursor.item/phone_v2'");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
				+ " duration INTEGER, type INTEGER, new INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT)");
		return true;
	}

	private static String table(int match) {
		switch (match) {
		case CONTACTS: case CONTACT_ID: return "contacts";
		case RAW_CONTACTS: return "raw_contacts";
		case DATA: return "data";
		case PHONES: case DATA_ID: return "phones";
		case CALLS: return "calls";
		default: return null;
		}
	}

	private static int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return match;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = match(uri);
		if (match == CONTACT_ID || match == DATA_ID) {
			selection = "_id=?";
			selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
		}
		if (match == CALLS && sortOrder == null) {
			sortOrder = "date DESC";
		}
		Cursor cursor = db.query(table(match), projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = match(uri);
		ContentValues row = new ContentValues(values);
		if (match == RAW_CONTACTS) {
			row.put("contact_id", db.insertOrThrow("contacts", "photo_id", new ContentValues()));
		} else if (match == DATA) {
			long rawId = row.getAsLong("raw_contact_id");
			row.put("contact_id", contactOf(rawId));
		} else if (match != CALLS) {
			throw new IllegalArgumentException("Insert not supported on " + uri);
		}
		long id = db.insertOrThrow(table(match), null, row);
		if (match == DATA && StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString("mimetype"))) {
			String name = row.getAsString("data1");
			if (name == null) {
				// Joins the given and family names with one space, given name first, so "Ann" and
				// "Lee" give "Ann Lee" and a lone "Ann" stays "Ann". The system provider orders
				// name parts by locale.
				name = ((row.getAsString("data2") == null ? "" : row.getAsString("data2")) + " "
						+ (row.getAsString("data3") == null ? "" : row.getAsString("data3"))).trim();
			}
			ContentValues named = new ContentValues();
			named.put("display_name", name);
			db.update("raw_contacts", named, "_id=?", new String[] { String.valueOf(row.getAsLong("raw_contact_id")) });
			named.put("sort_key", name);
			db.update("contacts", named, "_id=?", new String[] { String.valueOf(row.getAsLong("contact_id")) });
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	private long contactOf(long rawId) {
		Cursor c = db.rawQuery("SELECT contact_id FROM raw_contacts WHERE _id=?", new String[] { String.valueOf(rawId) });
		try {
			if (!c.moveToFirst()) {
				throw new IllegalArgumentException("No raw contact " + rawId);
			}
			return c.getLong(0);
		} finally {
			c.close();
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		if (match != RAW_CONTACTS && match != DATA && match != CALLS) {
			throw new IllegalArgumentException("Delete not supported on " + uri);
		}
		// Rows are removed at once. The system provider, unless called as a sync adapter, only
		// marks raw contacts as deleted.
		int count = db.delete(table(match), selection, selectionArgs);
		if (match == RAW_CONTACTS) {
			// A raw contact takes its data rows with it, and a contact goes with its last raw contact.
			db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
			db.execSQL("DELETE FROM contacts WHERE _id NOT IN (SELECT contact_id FROM raw_contacts)");
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Every update throws here, while the system provider updates rows.
		throw new UnsupportedOperationException("The app does not update contacts or calls");
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, where the system provider reports a MIME type for each URI it
		// serves.
		return null;
	}
}
