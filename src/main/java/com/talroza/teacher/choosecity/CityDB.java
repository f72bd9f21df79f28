/*
 * Reads the whole city table once per getAllCity call from the database file at path. It opens the
 * file read-only, copies each row into a City and closes everything before returning, so no
 * connection is kept between calls.
 */
package com.talroza.teacher.choosecity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取城市库 city.db（表 city：province, name, pinyin）
 */
public class CityDB {

	private final String path;

	public CityDB(Context context, String path) {
		this.path = path;
	}

	/**
	 * Every city ordered by pinyin, so the list runs section by section as CityUtil indexes it.
	 * An unreadable database gives an empty list.
	 */
	public List<City> getAllCity() {
		List<City> list = new ArrayList<City>();
		SQLiteDatabase db;
		try {
			// Read-only open. A missing or corrupt file throws here and ends the call early,
			// before anything needs closing.
			db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return list;
		}
		try {
			// The selected columns are in the same order as the City constructor's parameters
			// (province, name, py), which is why indexes 0, 1 and 2 are passed straight through.
			Cursor cursor = db.rawQuery("SELECT province, name, pinyin FROM city ORDER BY pinyin", null);
			try {
				while (cursor.moveToNext()) {
					list.add(new City(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
				}
			} finally {
				// Closed in finally, so the cursor is released even if building a City throws
				// partway through.
				cursor.close();
			}
		} finally {
			// The database is closed after the cursor, which is nested inside it, and on every
			// path once the open has succeeded.
			db.close();
		}
		return list;
	}
}
