package com.valrotec.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * Stand-in for the Android system's SMS provider (content://sms, the Telephony.Sms inbox and sent
 * box), which Robolectric does not bring. One SQLite table; query and insert on content://sms,
 * content://sms/inbox (type 1) and content://sms/sent (type 2). An insert notifies observers of
 * the URI, as the system provider does when a message arrives.
 */
public class SystemSmsProvider extends ContentProvider {
	private SQLiteOpenHelper helper;

	/** Registers the provider under the system authority "sms". */
	public static void register() {
		Robolectric.setupContentProvider(SystemSmsProvider.class, "sms");
	}

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT,"
						+ " body TEXT, date INTEGER, type INTEGER, read INTEGER DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** The box a URI names: 1 inbox, 2 sent, 0 all. */
	private static int box(Uri uri) {
		String path = uri.getPath() == null ? "" : uri.getPath();
		return path.startsWith("/inbox") ? 1 : path.startsWith("/sent") ? 2 : 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int box = box(uri);
		if (box != 0) {
			selection = (selection == null ? "" : "(" + selection + ") AND ") + "type = ?";
			String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
			args[args.length - 1] = String.valueOf(box);
			selectionArgs = args;
		}
		return helper.getReadableDatabase().query("sms", projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		if (box(uri) != 0) {
			row.put("type", box(uri));
		}
		if (!row.containsKey("date")) {
			row.put("date", System.currentTimeMillis());
		}
		long id = helper.getWritableDatabase().insert("sms", null, row);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
