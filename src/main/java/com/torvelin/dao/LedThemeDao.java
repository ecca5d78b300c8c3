/*
 * Reads LED theme rows from the LEDTheme table into LedConfig objects: one theme by ID or name,
 * every theme, or the theme a device is linked to through LEDDetail. Each method gets a database
 * from the SmartHomeDbHelper singleton built on the stored context and runs one query, or two in
 * the fallback case. It maps the columns to LedConfig fields in the same way each time, then
 * closes the cursor and the database before returning, so no connection is held between calls.
 * Single-theme lookups return null when nothing matches or no database is available.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.LedConfig;
import com.torvelin.model.LedEffect;
import com.torvelin.model.TimeSpan;

import java.util.ArrayList;

public class LedThemeDao 
{
	/**
	 * Only used to reach the SmartHomeDbHelper singleton at the start of each query method.
	 */
	private Context context = null;

	public LedThemeDao(Context context) 
	{
		this.context = context;
	}

	/**
	 * 根据ledId查询的LED效果实体
	 * @param ledId
	 * @return
	 */
	public LedConfig getThemeById(int ledId) 
	{
		LedConfig led = null;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if (database != null)
		{
			Cursor cursor = database.rawQuery("select * from LEDTheme where ID =?", new String[]{ledId+""});
			if (cursor.getCount() > 0) 
			{
				// A new LedConfig is built per row and assigned to led, so if several rows
				// matched, the last one in cursor order would be returned; a unique ID gives at
				// most one.
				while (cursor.moveToNext()) 
				{
					led = new LedConfig();
					led.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					led.setName(cursor.getString(cursor.getColumnIndex("Name")));
					// Flag columns are stored as integers and only the value 1 maps to true; 0, 2
					// or any other number gives false.
					led.setSolidColor(cursor.getInt(cursor.getColumnIndex("IsSolidColor"))==1? true:false);
					led.setColor(cursor.getString(cursor.getColumnIndex("SolidColor")));
					// LedEffect.valueOf needs the stored EffectType text to equal an enum constant
					// name exactly, or it throws IllegalArgumentException, which is not caught in
					// this method.
					led.setEffect(LedEffect.valueOf(cursor.getString(cursor.getColumnIndex("EffectType"))));
					led.setTimeSpan(new TimeSpan(cursor.getString(cursor.getColumnIndex("EffectTime"))));
					led.setDefaultTheme(cursor.getInt(cursor.getColumnIndex("IsDefault"))==1? true:false);
				}
			}
			cursor.close();
			database.close();
		}
		return led;
	}

	public LedConfig getThemeByName(String ledName) {
		LedConfig led = null;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(this.context).getReadableDatabase();
		if (database != null) 
		{
			// ledName+"" turns a null argument into the text "null", so a null name searches for a
			// theme literally named that instead of failing; with duplicate names the last
			// matching row wins.
			Cursor cursor = database.rawQuery("select * from LEDTheme where Name =?", new String[]{ledName+""});
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					led = new LedConfig();
					led.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					led.setName(cursor.getString(cursor.getColumnIndex("Name")));
					led.setSolidColor(cursor.getInt(cursor.getColumnIndex("IsSolidColor"))==1? true:false);
					led.setColor(cursor.getString(cursor.getColumnIndex("SolidColor")));
					led.setEffect(LedEffect.valueOf(cursor.getString(cursor.getColumnIndex("EffectType"))));
					led.setTimeSpan(new TimeSpan(cursor.getString(cursor.getColumnIndex("EffectTime"))));
					led.setDefaultTheme(cursor.getInt(cursor.getColumnIndex("IsDefault"))==1? true:false);
				}
			}
			cursor.close();
			database.close();
		}
		return led;
	}
	
	/**
	 * 获得所有的LED效果列表
	 * @return
	 */
	public ArrayList getAllThemes() 
	{
		ArrayList ledList = new ArrayList();
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if (database != null) 
		{
			try 
			{
				Cursor cursor = database.rawQuery("select * from LEDTheme", null);
				// No getCount check is needed here because moveToNext simply returns false on an
				// empty cursor, leaving an empty list.
				while (cursor.moveToNext()) 
				{
					LedConfig led = new LedConfig();
					led.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					led.setName(cursor.getString(cursor.getColumnIndex("Name")));
					led.setSolidColor(cursor.getInt(cursor.getColumnIndex("IsSolidColor"))==1? true:false);
					led.setColor(cursor.getString(cursor.getColumnIndex("SolidColor")));
					led.setEffect(LedEffect.valueOf(cursor.getString(cursor.getColumnIndex("EffectType"))));
					led.setTimeSpan(new TimeSpan(cursor.getString(cursor.getColumnIndex("EffectTime"))));
					led.setDefaultTheme(cursor.getInt(cursor.getColumnIndex("IsDefault"))==1? true:false);
					ledList.add(led);
				}
				cursor.close();
			} 
			catch (Exception e) 
			{
				// the themes read so far are returned
			}
			finally
			{
				// The finally block closes the database whether the loop finished or a row failed
				// to map.
				database.close();
			}
			ledList.trimToSize();
			return ledList;
		}
		// Reached only when no database is available, so callers must handle null here, while an
		// empty table gives an empty list.
		return null;
	}
	
	/**
	 * 获得指定设备的LED
	 * @param deviceID
	 * @return
	 */
	public LedConfig getDeviceThemeOrDefault(int deviceID) 
	{
		LedConfig led = null;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(database!=null)
		{
			// LEDDetail links a device to a theme through ThemeID; selecting only LEDTheme.* keeps
			// the same column names as the plain theme queries so the mapping below can read them.
			Cursor cursor = database.rawQuery("select LEDTheme.* from LEDTheme inner join LEDDetail where LEDTheme.ID = LEDDetail.ThemeID and DeviceID=?", new String[]{deviceID +""});
			if (cursor.getCount() > 0) 
			{
				while (cursor.moveToNext()) 
				{
					led = new LedConfig();
					led.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					led.setName(cursor.getString(cursor.getColumnIndex("Name")));
					led.setSolidColor(cursor.getInt(cursor.getColumnIndex("IsSolidColor"))==1? true:false);
					led.setColor(cursor.getString(cursor.getColumnIndex("SolidColor")));
					led.setEffect(LedEffect.valueOf(cursor.getString(cursor.getColumnIndex("EffectType"))));
					led.setTimeSpan(new TimeSpan(cursor.getString(cursor.getColumnIndex("EffectTime"))));
					led.setDefaultTheme(cursor.getInt(cursor.getColumnIndex("IsDefault"))==1? true:false);
				}
			}
			else
			{
				// no theme assigned to the device: fall back to the first theme
				cursor.close();
				// Limit 1 without ORDER BY takes whichever row SQLite returns first; if LEDTheme
				// is empty the loop never runs and led stays null.
				cursor = database.rawQuery("select * from LEDTheme Limit 1",null);
				while (cursor.moveToNext()) 
				{
					led = new LedConfig();
					led.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					led.setName(cursor.getString(cursor.getColumnIndex("Name")));
					led.setSolidColor(cursor.getInt(cursor.getColumnIndex("IsSolidColor"))==1? true:false);
					led.setColor(cursor.getString(cursor.getColumnIndex("SolidColor")));
					led.setEffect(LedEffect.valueOf(cursor.getString(cursor.getColumnIndex("EffectType"))));
					led.setTimeSpan(new TimeSpan(cursor.getString(cursor.getColumnIndex("EffectTime"))));
					led.setDefaultTheme(cursor.getInt(cursor.getColumnIndex("IsDefault"))==1? true:false);
				}
			}
			cursor.close();
			database.close();
		}
		return led;
	}
	
	/**
	 * 判断LED名称是否存在
	 * @param ledName
	 * @return
	 */
	public boolean isThemeNameExists(String ledName)
	{
		boolean result = false;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(this.context).getReadableDatabase();
		if(database!=null)
		{
			// Only ID is selected because just the row count matters; any matching row makes the
			// name count as taken.
			Cursor cursor = database.rawQuery("select ID from LEDTheme where Name=?",new String[]{ledName});
			result = cursor.getCount()>0?true:false;
			cursor.close();
			database.close();
		}
		return result;
	}
	
	public LedConfig getDeviceTheme(int deviceID) 
	{
		LedConfig led = null;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(database!=null)
		{
			// Same join as getDeviceThemeOrDefault but without its fallback, so a device with no
			// LEDDetail row yields null.
			Cursor cursor = database.rawQuery("select LEDTheme.* from LEDTheme inner join LEDDetail where LEDTheme.ID = LEDDetail.ThemeID and DeviceID=?", new String[]{deviceID+""});
			if (cursor.getCount() > 0)
			{
				while (cursor.moveToNext()) 
				{
					led = new LedConfig();
					led.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					led.setName(cursor.getString(cursor.getColumnIndex("Name")));
					led.setSolidColor(cursor.getInt(cursor.getColumnIndex("IsSolidColor"))==1? true:false);
					led.setColor(cursor.getString(cursor.getColumnIndex("SolidColor")));
					led.setEffect(LedEffect.valueOf(cursor.getString(cursor.getColumnIndex("EffectType"))));
					led.setTimeSpan(new TimeSpan(cursor.getString(cursor.getColumnIndex("EffectTime"))));
					led.setDefaultTheme(cursor.getInt(cursor.getColumnIndex("IsDefault"))==1? true:false);
				}
			}
			cursor.close();
			database.close();
		}
		return led;
	}
}
