/*
 * Looks up entries keyed by host name in the local Setting table. Any exception is caught and
 * printed, so callers get false or an empty string instead of an error.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;

public class SettingDao {
	private Context context = null;

	public SettingDao(Context context) {
		this.context = context;
	}

	public boolean existsByHostName(String hostName) {

		boolean exists = false;
		try {
			SmartHomeDbHelper dbHelper = SmartHomeDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db != null) {
				// The host name is matched with LIKE, so % and _ inside it act as wildcards. Under
				// SQLite's default rules, ASCII letters also compare without regard to case.
				Cursor cursor = db.rawQuery(
						"select * from Setting where [HostName] like ?",
						new String[] { hostName });
				exists = cursor.getCount() > 0;
				cursor.close();
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exists;
	}

	public String getPlatValue(String hostName) {

		String value = "";
		try {
			SmartHomeDbHelper dbHelper = SmartHomeDbHelper.getInstance(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db != null) {
				Cursor cursor = db
						.rawQuery(
								"select [PlatValue] from Setting where [HostName] like?",
								new String[] { hostName });
				// Only the first matching row is read; the empty string stays when nothing matches
				// or the query throws.
				if (cursor.moveToNext()) {
					value = cursor.getString(cursor
							.getColumnIndex("PlatValue"));
				}
				cursor.close();
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
