/*
 * Reads and deletes scene data, mapping Scene rows to DeviceEntry objects for lookup by ID or
 * name, for listing all scenes and for checking whether a name is taken. deleteScene is the only
 * writing method. It removes a scene, its SceneDetail rows and its matching Favorite rows in one
 * transaction. Each method opens a database from SmartHomeDbHelper and closes it before returning.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.DeviceEntry;
import com.torvelin.model.DeviceState;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.util.ArrayList;

public class SceneDao 
{
	private Context context = null;
	public SceneDao(Context context) 
	{
		this.context = context;
	}
	
	public DeviceEntry getSceneById(int id)
	{
		DeviceEntry scene = null;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(database!=null)
		{
			Cursor cursor = database.rawQuery("select * from Scene where ID=?", new String[]{id+""});
			// This lookup does not read the Status column, so the entry keeps whatever state
			// DeviceEntry starts with, unlike getAllScenes and getSceneByName.
			while (cursor.moveToNext()) {
				scene = new DeviceEntry();
				scene.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				scene.setName(cursor.getString(cursor.getColumnIndex("Name")));
				scene.setRoomId(cursor.getInt(cursor.getColumnIndex("RoomID")));
				scene.setIconPath(cursor.getString(cursor.getColumnIndex("IconPath")));
				scene.setDefaultScene(cursor.getInt(cursor.getColumnIndex("IsDefault"))==1? true:false);
			}
			cursor.close();
			database.close();
		}
		return scene;
	}
	
	public ArrayList getAllScenes() 
	{
		ArrayList sceneList = new ArrayList();
		
		try 
		{
			// Getting the database inside the outer try means any failure, including a Status text
			// that DeviceState.valueOf rejects, is caught and the scenes read so far are returned.
			SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
			if(database!=null)
			{
				Cursor cursor = database.rawQuery("select * from Scene", null);
				try {
					while (cursor.moveToNext()) {
						DeviceEntry scene = new DeviceEntry();
						scene.setId(cursor.getInt(cursor.getColumnIndex("ID")));
						scene.setName(cursor.getString(cursor.getColumnIndex("Name")));
						scene.setState(DeviceState.valueOf(cursor.getString(cursor.getColumnIndex("Status"))));
						scene.setRoomId(cursor.getInt(cursor.getColumnIndex("RoomID")));
						scene.setIconPath(cursor.getString(cursor.getColumnIndex("IconPath")));
						scene.setDefaultScene(cursor.getInt(cursor.getColumnIndex("IsDefault"))==1? true:false);
						sceneList.add(scene);
					}
					sceneList.trimToSize();
				} finally {
					// Cursor and database are closed even when a row fails to map; trimToSize is
					// skipped in that case.
					cursor.close();
					database.close();
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return sceneList;
	}
	
	public boolean isSceneNameExists(String sceneName)
	{
		boolean result = false;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(this.context).getReadableDatabase();
		if(database!=null)
		{
			Cursor cursor = database.rawQuery("select ID from Scene where Name= ?",new String[]{sceneName});
			result = cursor.getCount()>0?true:false;
			cursor.close();
			database.close();
		}
		return result;
	}
	
	public DeviceEntry getSceneByName(String sceneName) 
	{
		DeviceEntry scene = null;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(database!=null)
		{
			// With duplicate names the loop leaves the last matching row in scene; a null name
			// becomes the text "null" through the concatenation.
			Cursor cursor = database.rawQuery("select * from Scene where Name =?", new String[]{sceneName+""});
			if (cursor.getCount()>0) {
				while (cursor.moveToNext()) {
					scene = new DeviceEntry();
					scene.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					scene.setName(cursor.getString(cursor.getColumnIndex("Name")));
					scene.setState(DeviceState.valueOf(cursor.getString(cursor.getColumnIndex("Status"))));
					scene.setRoomId(cursor.getInt(cursor.getColumnIndex("RoomID")));
					scene.setIconPath(cursor.getString(cursor.getColumnIndex("IconPath")));
					scene.setDefaultScene(cursor.getInt(cursor.getColumnIndex("IsDefault"))==1? true:false);
				}
			}
			cursor.close();
			database.close();
		}
		return scene;
	}
	
	public boolean deleteScene(int id) 
	{
		// Starts true so a delete that matches no rows still reports success; false comes only
		// from an exception or a missing database.
		boolean result = true;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getWritableDatabase();
		if(database!=null)
		{
			// The three deletes form one unit: if any throws, setTransactionSuccessful is skipped
			// and endTransaction rolls them all back.
			database.beginTransaction();
			try 
			{
				database.delete("Scene", "ID=?", new String[]{id+""});
				database.delete("SceneDetail", "SceneID=?", new String[]{id+""});
				// Favorite rows are matched by a ContentID equal to the scene ID and ContentType Scene.
				database.delete("Favorite","ContentID=? and ContentType=?",new String[]{id+"","Scene"});
				database.setTransactionSuccessful();
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
				LogUtil.log(LogLevel.ERROR, "SceneBLL", "DeleteScene", "删除场景失败：id:"+id);
			}
			finally{
				database.endTransaction();
				database.close();
			}
		}
		else{
			result = false;
		}
		return result;
	}
}
