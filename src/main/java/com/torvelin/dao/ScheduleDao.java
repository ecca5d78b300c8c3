/*
 * Reads alarm schedules from the local Schedule table and turns each row into an AlarmSchedule.
 * Both public lookups get the shared helper and open a readable database. They run a parameterized
 * query and pass each row to readSchedule, then close the cursor and the database before
 * returning.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.AlarmSchedule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScheduleDao {

	private Context context = null;

	public ScheduleDao(Context context) {
		this.context = context;
	}

	/**
	 * Builds one AlarmSchedule from the cursor's current row, so the caller must already have
	 * moved the cursor onto a row. Every flag column counts as true only when it holds exactly 1,
	 * so 0, 2 or any other value reads as false.
	 */
	private AlarmSchedule readSchedule(Cursor cursor) {
		// A new formatter is made on each call, so no parsing state is shared between calls.
		// Stored timestamps must match year-month-day hour:minute:second, with hours on a 24-hour
		// clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		AlarmSchedule schedule = new AlarmSchedule();
		schedule.setId(cursor.getInt(cursor.getColumnIndex("ID")));
		schedule.setDeviceId(cursor.getInt(cursor.getColumnIndex("DeviceID")));
		// Both dates share one try block, so if OpenTime fails to parse, CloseTime is not parsed
		// at all. The flag columns below are still read in either case.
		try {
			schedule.setStartDate(sdf.parse(cursor.getString(cursor
					.getColumnIndex("OpenTime"))));
			schedule.setEndDate(sdf.parse(cursor.getString(cursor
					.getColumnIndex("CloseTime"))));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		schedule.setOpenTimeEnabled(cursor.getInt(cursor.getColumnIndex("OpenTimeIsPen")) == 1);
		schedule.setCloseTimeEnabled(cursor.getInt(cursor.getColumnIndex("CloseTimeIsPen")) == 1);
		schedule.setMonday(cursor.getInt(cursor.getColumnIndex("IsMondayOpen")) == 1);
		schedule.setTuesday(cursor.getInt(cursor
				.getColumnIndex("IsTuesdayOpen")) == 1);
		schedule.setWednesday(cursor.getInt(cursor
				.getColumnIndex("IsWednesdayOpen")) == 1);
		schedule.setThursday(cursor.getInt(cursor
				.getColumnIndex("IsThursdayOpen")) == 1);
		schedule.setFriday(cursor.getInt(cursor
				.getColumnIndex("IsFridayOpen")) == 1);
		schedule.setSaturday(cursor.getInt(cursor
				.getColumnIndex("IsSaturdayOpen")) == 1);
		schedule.setSunday(cursor.getInt(cursor
				.getColumnIndex("IsSundayOpen")) == 1);
		schedule.setScheduleOpen(cursor.getInt(cursor
				.getColumnIndex("IsScheduleOpen")) == 1);
		schedule.setSceneScheduleOpen(cursor.getInt(cursor
				.getColumnIndex("IsSceneScheduleOpen")) == 1);
		return schedule;
	}

	public AlarmSchedule getScheduleById(int id) {
		AlarmSchedule schedule = null;

		SmartHomeDbHelper dbHelper = SmartHomeDbHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db
					.rawQuery("select * from Schedule where ID = ?",
							new String[] { id + "" });
			// If more than one row matches, the last one read wins; with no match the method
			// returns null.
			while (cursor.moveToNext()) {
				schedule = readSchedule(cursor);
			}
			cursor.close();
			db.close();
		}

		return schedule;
	}

	public ArrayList getSchedulesByDeviceId(int deviceId) {
		ArrayList schedules = new ArrayList();

		SmartHomeDbHelper dbHelper = SmartHomeDbHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db
					.rawQuery("select * from Schedule where DeviceID=?",
							new String[] { deviceId + "" });
			while (cursor.moveToNext()) {
				schedules.add(readSchedule(cursor));
			}
			cursor.close();
			db.close();
			// A device with no schedules yields an empty list, not null.
			schedules.trimToSize();
		}

		return schedules;
	}

}
