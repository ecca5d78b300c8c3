/*
 * Answers whether a device has a security linkage row in the local SecurityLinkage table, and
 * reads that row into an ItemFlags. Each call opens a readable database through the shared helper
 * and queries by DeviceID. It closes the cursor and the database before returning.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.ItemFlags;

public class SecurityLinkageDao {
	private Context context = null;

	public SecurityLinkageDao(Context context) {
		this.context = context;
	}

	public boolean hasSecurityLinkage(int deviceId) {
		boolean isSet = false;

		SmartHomeDbHelper dbHelper = SmartHomeDbHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db
					.rawQuery(
							"select ID from SecurityLinkage where DeviceID=?",
							new String[] { deviceId + "" });
			// Only the row count matters, so the query fetches just the ID column; any number of
			// matching rows above zero counts as set.
			isSet = cursor.getCount() > 0;
			cursor.close();
			db.close();
		}

		return isSet;
	}

	public ItemFlags getSecurityLinkage(int deviceId) {
		ItemFlags linkage = null;

		SmartHomeDbHelper dbHelper = SmartHomeDbHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db
					.rawQuery(
							"select * from SecurityLinkage where DeviceID=?",
							new String[] { deviceId + "" });
			// Each row overwrites linkage, so the last matching row is returned, or null when the
			// device has none. Flag columns read true only for the value 1, while CameraID,
			// DeviceID and ID are copied as integers.
			while (cursor.moveToNext()) {
				linkage = new ItemFlags();
				linkage.setAutoPowerOff(cursor.getInt(cursor
						.getColumnIndex("IsAutomaticPowerOff")) == 1);
				linkage.setCameraId(cursor.getInt(cursor
						.getColumnIndex("CameraID")));
				linkage.setDeviceId(cursor.getInt(cursor
						.getColumnIndex("DeviceID")));
				linkage.setId(cursor.getInt(cursor
						.getColumnIndex("ID")));
				linkage.setPet(cursor.getInt(cursor
						.getColumnIndex("IsPet")) == 1);
				linkage.setRecord(cursor.getInt(cursor
						.getColumnIndex("IsRecord")) == 1);
				linkage.setRing(cursor.getInt(cursor
						.getColumnIndex("IsRing")) == 1);
				linkage.setSms(cursor.getInt(cursor
						.getColumnIndex("IsSMS")) == 1);
			}
			cursor.close();
			db.close();
		}

		return linkage;
	}
}
