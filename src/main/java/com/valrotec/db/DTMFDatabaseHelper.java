/*
 * Manages a "dial_num" SQLite table whose rows hold a phone, a non-null data value and an integer
 * status. It offers an insert, lookups by status, phone or data, deletes by phone or status, and
 * status updates keyed by data. Each call fetches a fresh handle and keeps it in the public
 * mSqLiteDatabase field: reads use the readable database and writes use the writable one.
 * onUpgrade is empty, so a version bump leaves the existing table and its rows as they are.
 */
package com.valrotec.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DTMFDatabaseHelper extends SQLiteOpenHelper {
	public SQLiteDatabase mSqLiteDatabase;
	public DTMFDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
	int version) {
		super(context, name, factory, version);
	}

	public void delete(String phone) {
		// 得到一个可写的SQLiteDatabase对象
		mSqLiteDatabase = this.getWritableDatabase();
		// 创建删除条件语句
		String whereClause = "phone =?";
		// 创建删除条件参数
		String[] whereArgs = { phone };
		// Deletes every row with that phone, not just the first one.
		mSqLiteDatabase.delete("dial_num", whereClause, whereArgs);
	}
	/**
	 * Removes all rows whose status equals the argument. The status is bound as decimal text.
	 */
	public void deleteByStatus(int status) {
		// 得到一个可写的SQLiteDatabase对象
		mSqLiteDatabase = this.getWritableDatabase();
		// 创建删除条件语句
		String whereClause = "status =?";
		// 创建删除条件参数
		String[] whereArgs = { Integer.toString(status) };
		mSqLiteDatabase.delete("dial_num", whereClause, whereArgs);
	}

	/**
	 * Returns every row. Any query failure is swallowed and null is returned.
	 */
	public Cursor getCursor() {
		mSqLiteDatabase = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = mSqLiteDatabase.query("dial_num", null, null, null,null, null, null);
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * Returns the new row id, or -1 if SQLite rejects the row. The data column is NOT NULL, so a
	 * null data value is rejected.
	 */
	public long insert(String phone,String data, int status) {
		mSqLiteDatabase	= this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("phone", phone);
		cv.put("data", data);
		cv.put("status", status);
		return mSqLiteDatabase.insert("dial_num", null, cv);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The id column auto-increments. The phone column may be null.
		String sql = "CREATE TABLE " + "dial_num" + " ( " + " " + "id"
				+ "  INTEGER  PRIMARY KEY AUTOINCREMENT  NOT NULL UNIQUE," + " "
				+ "phone" + "  VARCHAR( 50 )," + " " + "data"
				+ "   VARCHAR( 50 )  NOT NULL," + " " + "status"
				+ " INTEGER  NOT NULL" + ");";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public Cursor query(int status) {
		mSqLiteDatabase = this.getReadableDatabase();
		// The status is concatenated into the selection rather than bound. For example, status 2
		// becomes "status =2".
		return mSqLiteDatabase.query("dial_num", null, "status =" + status,null, null, null, null);
	}
	
	public Cursor query(String phone) {
		mSqLiteDatabase = this.getReadableDatabase();
		return mSqLiteDatabase.query("dial_num", null, "phone =?", new String[] { phone }, null, null, null);
	}
	/**
	 * Returns the rows whose data column equals the argument.
	 */
	public Cursor queryBydahao(String data) {
		mSqLiteDatabase = this.getReadableDatabase();
		return mSqLiteDatabase.query("dial_num", null, "data =?", new String[] { data }, null, null, null);
	}
	
	/**
	 * Sets the status on every row whose data matches and leaves the phone unchanged.
	 */
	public void update(int status, String data) {
		mSqLiteDatabase = this.getWritableDatabase();
		// 创建修改后的值
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		// 创建更新条件语句
		String whereClause = "data =?";
		// 创建更新条件对应的参数
		String[] whereArgs = { data };
		this.mSqLiteDatabase.update("dial_num", cv, whereClause, whereArgs);
	}
	
	/**
	 * Also overwrites the phone, so every row that shares this data value ends up with the same
	 * phone and status.
	 */
	public void update(int status, String data,String phone) {
		mSqLiteDatabase = this.getWritableDatabase();
		// 创建修改后的值
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		cv.put("phone", phone);
		// 创建更新条件语句
		String whereClause = "data =?";
		// 创建更新条件对应的参数
		String[] whereArgs = { data };
		this.mSqLiteDatabase.update("dial_num", cv, whereClause, whereArgs);
	}
}
