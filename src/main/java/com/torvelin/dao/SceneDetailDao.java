/*
 * Loads the SceneDetail rows of one scene into Rect objects holding ID, DeviceID, SceneID and
 * Action. It returns an empty list when the scene has no details and null when no database is
 * available.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.Rect;

import java.util.ArrayList;

public class SceneDetailDao {
	
	private Context context = null;
	public SceneDetailDao(Context context) 
	{
		super();
		this.context = context;
	}

	public ArrayList getSceneDetails(int sceneID) 
	{
		ArrayList sceneDetailList = new ArrayList();
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(database!=null)
		{
			Cursor cursor = database.rawQuery("select * from SceneDetail where SceneID=?", new String[]{sceneID+""});
			while (cursor.moveToNext()) {
				Rect sceneDetail = new Rect();
				sceneDetail.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				sceneDetail.setDeviceId(cursor.getInt(cursor.getColumnIndex("DeviceID")));
				sceneDetail.setSceneId(cursor.getInt(cursor.getColumnIndex("SceneID")));
				sceneDetail.setAction(cursor.getInt(cursor.getColumnIndex("Action")));
				sceneDetailList.add(sceneDetail);
			}
			cursor.close();
			database.close();
			sceneDetailList.trimToSize();
			return sceneDetailList;
		}
		// Callers must tell null, meaning no database, apart from an empty list, meaning no
		// details.
		return null;
	}
}
