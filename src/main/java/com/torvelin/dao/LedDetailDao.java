/*
 * Reads and updates the per-device LED settings held in the LEDDetail table. A row is mapped into
 * a SensorThreshold that carries the theme ID and the open and close delays. The update and
 * existence checks work on the ThemeID column.
 */
package com.torvelin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.SensorThreshold;

public class LedDetailDao{
	
	private Context context = null;
	public LedDetailDao(Context context){
		this.context = context;
	}
	
	public SensorThreshold getLedByDevice(int deviceId){
		SensorThreshold st = null;
		try{
			SQLiteDatabase db = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
			if(null != db){
				String sql = "select * from LEDDetail where DeviceID = ?";
				Cursor rs = db.rawQuery(sql, new String[]{deviceId + ""});
		
				// If several rows share the DeviceID, the last one is returned. The method returns
				// null when there is no row or when the query throws.
				while (rs.moveToNext()) {
					st = new SensorThreshold();
					st.setId(rs.getInt(rs.getColumnIndex("ID")));
					st.setDeviceId(rs.getInt(rs.getColumnIndex("DeviceID")));
					st.setThemeId(rs.getInt(rs.getColumnIndex("ThemeID")));
					st.setOpenDelay(rs.getDouble(rs.getColumnIndex("OpenDelay")));
					st.setCloseDelay(rs.getDouble(rs.getColumnIndex("CloseDelay")));
				}
				rs.close();
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return st;
	}
	
	public boolean updateTheme(int deviceId,int themeId){
		boolean result = false;
		SQLiteDatabase db = SmartHomeDbHelper.getInstance(context).getWritableDatabase();
		if(null != db){
			ContentValues cv = new ContentValues();
			cv.put("ThemeID", themeId);
			// Every row with this DeviceID gets the new ThemeID, and the result is true when at
			// least one row changed.
			int i = db.update("LEDDetail", cv, "DeviceID = ?", new String[]{String.valueOf(deviceId)});
			if(i > 0)
				result = true;
			db.close();
		}
		return result;
	}
	
	public boolean hasTheme(int themeId) {
		boolean rtVaule = false;
		SQLiteDatabase db = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		
		if (null != db) {
			// The result is true if any device row still refers to the theme.
			String sql = "select ID from LEDDetail where ThemeID=?";
			Cursor rs = db.rawQuery(sql, new String[] { themeId + "" });
			rtVaule = rs.getCount() > 0 ? true : false;
			rs.close();
			db.close();
		}
		return rtVaule;
	}
}
