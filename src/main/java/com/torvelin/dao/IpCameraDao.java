/*
 * Reads the connection details of an IP camera device from the IPCameraDetail table, keyed by
 * device ID, into a DeviceDetail.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.DeviceDetail;

public class IpCameraDao {
	
	private Context context = null;
	public IpCameraDao(Context context){
		this.context = context;
	}
	
	public DeviceDetail findByDeviceId(int deviceId){
		DeviceDetail device = null;
		SQLiteDatabase db = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(null != db){
			String sql = "select * from IPCameraDetail where DeviceID = ?";
			// The numeric ID is bound as a string argument for rawQuery.
			Cursor rs = db.rawQuery(sql, new String[]{deviceId + ""});		
	
			// If several rows match, each one overwrites the previous result, so the last row
			// wins. With no rows, the method returns null.
			while (rs.moveToNext()) {
				device = new DeviceDetail();
				device.setId(rs.getInt(rs.getColumnIndex("ID")));
				device.setDeviceId(rs.getInt(rs.getColumnIndex("DeviceID")));
				device.setHost(rs.getString(rs.getColumnIndex("Host")));
				device.setPort(rs.getInt(rs.getColumnIndex("Port")));
				device.setUserName(rs.getString(rs.getColumnIndex("UserName")));
				device.setPassword(rs.getString(rs.getColumnIndex("Password")));
				device.setChannel(rs.getInt(rs.getColumnIndex("Chanel")));
				device.setUid(rs.getString(rs.getColumnIndex("UID")));
			}
			rs.close();
			db.close();
		}
		return device;
	}
}
