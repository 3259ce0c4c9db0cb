/*
 * Looks up location and operator text for a phone number in the data.db file that
 * SearchPhoneNumberInfoDB copies into place. Each lookup joins a prefix table to a name table.
 * Every call opens the file, runs one query and closes the file, so the static database field only
 * holds the handle from the most recent call. An SQLite error, such as a missing table, produces
 * an empty string.
 */
package com.valrotec.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class SearchPhoneNumberInfoHelper {
	private static SQLiteDatabase database;

	public static String getCityByPhoneNumber(String phone) {
		String city = "";
		// Because of the LEFT JOIN, a prefix with no matching city row yields a null column, so
		// city can come back null.
		String sql = "SELECT number2.city FROM phonenumberwithcity AS number1 LEFT JOIN citywithnumber AS number2 ON number1.city = number2.uid where number1.uid=?";
		// Uses the first seven characters as the key, so "13812345678" looks up "1381234". A
		// number shorter than seven characters throws before the database is opened.
		String[] args = { phone.substring(0, 7) };
		try {
			database = SQLiteDatabase.openOrCreateDatabase(SearchPhoneNumberInfoDB.DB_PATH + "/"
					+ SearchPhoneNumberInfoDB.DB_NAME, null);
			Cursor cursor = database.rawQuery(sql, args);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				city = cursor.getString(0);
			}
			cursor.close();

		} catch (SQLiteException e) {
			city = "";
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return city;
	}

	/**
	 * Joins city and operator text with no separator and turns a null part into "". For example, a
	 * known city with no operator match returns just the city.
	 */
	public static String getMoblieAndCityByPhoneNumber(String phone) {
		String city = getCityByPhoneNumber(phone);
		String carrier = getMoblieByPhoneNumber(phone);
		if (city == null) {
			city = "";
		}
		if (carrier == null) {
			carrier = "";
		}
		return city + carrier;
	}

	public static String getMoblieByPhoneNumber(String phone) {
		String mobile = "";
		String sql = "SELECT number2.mobile FROM numbermobile AS number1 LEFT JOIN mobilenumber AS number2 ON number1.mobile = number2.uid where number1.uid=?";
		// Uses only the first three characters as the key, so a number shorter than three
		// characters throws before the query runs.
		String[] args = { phone.substring(0, 3) };
		try {
			database = SQLiteDatabase.openOrCreateDatabase(SearchPhoneNumberInfoDB.DB_PATH + "/"
					+ SearchPhoneNumberInfoDB.DB_NAME, null);
			Cursor cursor = database.rawQuery(sql, args);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				mobile = cursor.getString(0);
			}
			cursor.close();
			database.close();
		} catch (SQLiteException e) {
			mobile = "";
			if (database != null) {
				database.close();
			}
		}
		return mobile;
	}
}
