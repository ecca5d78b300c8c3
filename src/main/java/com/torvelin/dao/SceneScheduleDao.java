/*
 * Reads the SceneSchedule table, which pairs scenes with schedules. One method lists a scene's
 * pairings as DeviceStatus objects and the other checks whether a given scene and schedule are
 * paired. Both open a database from SmartHomeDbHelper and close it before returning.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.DeviceStatus;

import java.util.ArrayList;

public class SceneScheduleDao
{
	private Context context = null;

	public SceneScheduleDao(Context context)
	{
		this.context = context;
	}

	/**
	 * 获得指定场景的SceneSchedule列表
	 * @param sceneId
	 * @return ArrayList sceneScheduleList
	 */
	public ArrayList getSceneSchedules(int sceneId)
	{
		ArrayList sceneScheduleList = new ArrayList();
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(this.context).getReadableDatabase();
		if (database != null)
		{
			Cursor cursor = database.rawQuery("select * from SceneSchedule where SceneID=?", new String[] { sceneId +"" });
			while (cursor.moveToNext())
			{
				DeviceStatus deviceStatus = new DeviceStatus();
				deviceStatus.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				deviceStatus.setSceneId(cursor.getInt(cursor.getColumnIndex("SceneID")));
				deviceStatus.setScheduleId(cursor.getInt(cursor.getColumnIndex("ScheduleID")));
				// IsScheduleOpen is an integer flag; only 1 maps to true.
				deviceStatus.setScheduleOpen(cursor.getInt(cursor.getColumnIndex("IsScheduleOpen"))==1? true:false);
				sceneScheduleList.add(deviceStatus);
			}
			cursor.close();
			database.close();
			sceneScheduleList.trimToSize();
			return sceneScheduleList;
		}
		// Unlike SceneDetailDao, a missing database gives an empty list here rather than null.
		return sceneScheduleList;
	}
	
	/**
	 * 判断指定场景和指定定时是否存在
	 * @param sceneId
	 * @param scheduleId
	 * @return
	 */
	public boolean isSceneScheduleExists(int sceneId,int scheduleId)
	{
		boolean result = false;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(this.context).getReadableDatabase();
		if(database!=null)
		{
			// Both IDs must match on the same row; e.g. scene 3 paired only with schedule 7 gives
			// false for scene 3 and schedule 8.
			Cursor cursor = database.rawQuery("select ID from SceneSchedule where SceneID= ? and ScheduleID=?",
					new String[]{""+sceneId,""+scheduleId});
			result = cursor.getCount()>0?true:false;
			cursor.close();
			database.close();
		}
		return result;
	}
}
