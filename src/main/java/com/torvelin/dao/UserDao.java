/*
 * Reads user accounts from the local User table and turns each row into a DeviceInfo through
 * readUser. The lookup by name returns the last row with that exact name, or null if there is
 * none. The list lookup returns every row, and an empty list when the table is empty. Each call
 * opens and closes its own database handle from the shared helper.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.DeviceInfo;

import java.util.ArrayList;

/**
 * 获取本地的用户列表
 */
public class UserDao {
	private Context context = null;

	public UserDao(Context context) {
		this.context = context;
	}

	/**
	 * Expects the cursor to sit on a row. Flag columns such as IsAdmin, IsRemember, IsPwdReset and
	 * IsFreeze read true only when they hold 1.
	 */
	private DeviceInfo readUser(Cursor cursor) {
		DeviceInfo user = new DeviceInfo();
		user.setId(cursor.getInt(cursor.getColumnIndex("ID")));
		user.setName(cursor.getString(cursor.getColumnIndex("Name")));
		user.setPassword(cursor.getString(cursor.getColumnIndex("Password")));
		user.setPhone1(cursor.getString(cursor.getColumnIndex("Phone1")));
		user.setPhone2(cursor.getString(cursor.getColumnIndex("Phone2")));
		user.setEmail(cursor.getString(cursor.getColumnIndex("EMail")));
		Log.d("", "---------------------Email:"
				+ cursor.getString(cursor.getColumnIndex("EMail")));
		user.setAdmin(cursor.getInt(cursor.getColumnIndex("IsAdmin")) == 1);
		user.setRemember(cursor.getInt(cursor.getColumnIndex("IsRemember")) == 1);
		user.setPasswordReset(cursor.getInt(cursor.getColumnIndex("IsPwdReset")) == 1);
		user.setFrozen(cursor.getInt(cursor.getColumnIndex("IsFreeze")) == 1);

		return user;
	}

	public DeviceInfo getUserByName(String name) {
		DeviceInfo user = null;

		SmartHomeDbHelper dbHelper = SmartHomeDbHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			// The name is compared with =, so unlike the Setting lookup there is no wildcard
			// matching.
			Cursor cursor = db.rawQuery("select * from User where Name = ?",
					new String[] { name });
			while (cursor.moveToNext()) {
				user = readUser(cursor);
			}
			cursor.close();
			db.close();
		}

		return user;
	}

	public ArrayList getAllUsers() {
		ArrayList users = new ArrayList();

		SmartHomeDbHelper dbHelper = SmartHomeDbHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery("select * from User", null);
			while (cursor.moveToNext()) {
				users.add(readUser(cursor));
			}
			cursor.close();
			db.close();
			users.trimToSize();
		}

		return users;
	}

}
