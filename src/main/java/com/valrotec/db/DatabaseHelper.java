/*
 * Stores at most one text entry per integer type in table msg_db, because type is the primary key,
 * along with a version string. insert adds a row, update rewrites the row for a type, delete
 * removes it and getCursor reads it. onUpgrade drops the table and rebuilds it empty.
 */
package com.valrotec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public void delete(int type) {
		getWritableDatabase().delete("msg_db", "type =?",
				new String[] { Integer.toString(type) });
	}

	/**
	 * Returns the row for the given type. Any exception from the query is swallowed and null is
	 * returned.
	 */
	public Cursor getCursor(int type) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("msg_db", null,
					"type =?", new String[] { Integer.toString(type) }, null,
					null, null);
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * Returns the new row id, or -1 when a row with this type already exists, because the primary
	 * key conflict makes the insert fail. An existing type has to be changed through update.
	 */
	public long insert(int type, String version, String string) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		cv.put("version", version);
		cv.put("string", string);
		return db.insert("msg_db", null, cv);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS msg_db "
				+ "(type INTEGER PRIMARY KEY, " + "version TEXT, "
				+ "string TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS msg_db");
		onCreate(db);
	}

	/**
	 * Writes type with the same value used in the where clause, so the key stays the same. If no
	 * row has this type, nothing is written and no row is created.
	 */
	public void update(int type, String version, String string) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("type", type);
		cv.put("version", version);
		cv.put("string", string);
		db.update("msg_db", cv, "type =?",
				new String[] { Integer.toString(type) });
	}
}
