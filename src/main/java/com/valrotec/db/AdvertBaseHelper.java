/*
 * Keeps picture entries in one SQLite table, "advert". Each row holds a name, a PNG-encoded
 * bitmap, an integer type and an optional link, and the class offers inserts, name-keyed updates,
 * deletes by type or by name and type, and queries. Every method fetches the writable database
 * from the helper and stores it in the public mSqLiteDatabase field, which is reassigned on each
 * call. Cursors are returned to the caller open. Opening the database with a higher version than
 * the stored one makes onUpgrade drop and recreate the table, which discards all rows.
 */
package com.valrotec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class AdvertBaseHelper extends SQLiteOpenHelper {
	public static final String ADVERT_TABLE = "advert";
	public static final int DATABASE_VERSION = 8;
	public static final String DATA_LIBRARY = "advert_db";
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_TYPE = "type";
	public static final String KEY_BITMAP = "bitmap";
	public static final String KEY_BITMAP_LINK = "bitmap_link";
	public SQLiteDatabase mSqLiteDatabase;

	public AdvertBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Encodes the bitmap as PNG, a lossless format. A null bitmap returns null, and because the
	 * bitmap column is NOT NULL, an insert made with a null bitmap is rejected and returns -1.
	 */
	private static byte[] bitmapToBytes(Bitmap bitmap) {
		byte[] fileBytes = null;
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			fileBytes = baos.toByteArray();
		}
		return fileBytes;
	}
	/**
	 * Removes every row with the given type, whatever its name. The type is bound as decimal text.
	 */
	public void delete(int type) {
		mSqLiteDatabase = this.getWritableDatabase();
		String table = ADVERT_TABLE;
		String whereClause = AdvertBaseHelper.KEY_TYPE + "=?";
		String[] whereArgs = { String.valueOf(type) };
		mSqLiteDatabase.delete(table, whereClause, whereArgs);		
	}
	/**
	 * Removes only the rows that match both the name and the type.
	 */
	public void delete(String name,int type) {
		mSqLiteDatabase = this.getWritableDatabase();
		String table = ADVERT_TABLE;
		String whereClause = AdvertBaseHelper.KEY_NAME + " =? and "+AdvertBaseHelper.KEY_TYPE + "=?" ;
		String[] whereArgs = { name,String.valueOf(type) };
		mSqLiteDatabase.delete(table, whereClause, whereArgs);
	}
	/**
	 * Returns all rows in table order. Any exception from the query is swallowed and null is
	 * returned.
	 */
	public Cursor getCursor() {
		Cursor cursor = null;
		mSqLiteDatabase=this.getWritableDatabase();
		try {
			cursor = mSqLiteDatabase.query(ADVERT_TABLE, null, null, null,
					null, null, null);

		} catch (Exception e) {
		}
		return cursor;
	}
	/**
	 * Returns the new row id, or -1 if SQLite rejects the row. The link column is left empty.
	 */
	public long insert(String name, Bitmap bitmap, int type) {
		mSqLiteDatabase = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(KEY_NAME, name);
		cv.put(KEY_BITMAP, bitmapToBytes(bitmap));
		cv.put(KEY_TYPE, type);
		return mSqLiteDatabase.insert(ADVERT_TABLE, null, cv);
	}
	/**
	 * Works like the three-argument insert but also stores the link.
	 */
	public long insert(String name, Bitmap bitmap, int type, String url) {
		mSqLiteDatabase = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(KEY_NAME, name);
		cv.put(KEY_BITMAP, bitmapToBytes(bitmap));
		cv.put(KEY_TYPE, type);
		cv.put(KEY_BITMAP_LINK, url);
		return mSqLiteDatabase.insert(ADVERT_TABLE, null, cv);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The id column auto-increments. The bitmap and type columns must be non-null, while the
		// name and link may be null.
		String sql = "CREATE TABLE " + ADVERT_TABLE + " ( " + " "
				+ KEY_ID + "  INTEGER  PRIMARY KEY AUTOINCREMENT  NOT NULL UNIQUE,"
				+ " " + KEY_NAME + "  VARCHAR( 50 )," + " " + KEY_BITMAP
				+ " BLOB  NOT NULL," + " " + KEY_TYPE + " INTEGER  NOT NULL," +" "+KEY_BITMAP_LINK +" TEXT"
				+ ");";
		db.execSQL(sql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + ADVERT_TABLE);
		onCreate(db);
	}

	public Cursor queryByName(String name) {
		mSqLiteDatabase = this.getWritableDatabase();
		return mSqLiteDatabase.query(ADVERT_TABLE, null, KEY_NAME + " =?",
				new String[] { name }, null, null, null);
	}
	public Cursor queryByType(int type) {
		mSqLiteDatabase = this.getWritableDatabase();
		// The type is written straight into the selection text instead of being bound. This
		// produces plain digits, so for example type 3 becomes "type =3".
		return mSqLiteDatabase.query(ADVERT_TABLE, null, KEY_TYPE + " =" + type,
				null, null, null, null);
	}
	/**
	 * Replaces the bitmap of every row with this name, across all types. Nothing is returned, so a
	 * caller cannot tell whether any row matched.
	 */
	public void update(String name,Bitmap bitmap) {
		mSqLiteDatabase = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(AdvertBaseHelper.KEY_BITMAP, bitmapToBytes(bitmap));
		String table = ADVERT_TABLE;
		String whereClause = AdvertBaseHelper.KEY_NAME + " =?";
		String[] whereArgs = { name };
		this.mSqLiteDatabase.update(table, cv, whereClause, whereArgs);
	}
	/**
	 * Replaces only the link of every row with this name and leaves the bitmap untouched.
	 */
	public void update(String name,String url) {
		mSqLiteDatabase = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(AdvertBaseHelper.KEY_BITMAP_LINK, url);
		String table = ADVERT_TABLE;
		String whereClause = AdvertBaseHelper.KEY_NAME + " =?";
		String[] whereArgs = { name };
		this.mSqLiteDatabase.update(table, cv, whereClause, whereArgs);
	}
}
