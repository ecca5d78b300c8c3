/*
 * Reads and deletes rows of the Device table and turns them into Device objects. Each query method
 * gets the database from the SmartHomeDbHelper singleton, walks a cursor through fromCursor, and
 * closes both cursor and database before returning. Queries by kind first ask DeviceTypeDao for
 * the matching type ids and put them into an IN list. fromCursor asks DeviceTypeDao again for each
 * row's kind. deleteDevice removes a device and its rows in linked tables inside one transaction.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceKind;
import com.torvelin.model.DeviceState;
import com.torvelin.model.LogLevel;
import com.torvelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao {

	private Context context=null;
	
	public DeviceDao(Context context)
	{
		this.context=context;
	}
	/**
	 * Maps one Device row onto a Device.
	 */
	private Device fromCursor(Cursor curData)
	{
		Device device=new Device();
		device.setId(curData.getInt(curData.getColumnIndex("ID")));
		device.setName(curData.getString(curData.getColumnIndex("Name")));
		device.setMac(curData.getString(curData.getColumnIndex("Mac")));
		device.setVir(curData.getString(curData.getColumnIndex("Vir")));
		device.setEndPoint(curData.getInt(curData.getColumnIndex("EndPoint")));
		// Each row runs its own DeviceType query, and the kind is null when no DeviceType row has
		// that id.
		device.setKind(new DeviceTypeDao(context).getDeviceType(curData.getInt(curData.getColumnIndex("DeviceTypeID"))));
		device.setFloorNo(curData.getInt(curData.getColumnIndex("FloorNO")));
		device.setRoomId(curData.getInt(curData.getColumnIndex("RoomID")));
		// Value1 to Value4 are read with getInt and then widened, so these double fields only ever
		// get whole numbers here.
		device.setMinValue((double) curData.getInt(curData.getColumnIndex("Value1")));
		device.setMaxValue((double) curData.getInt(curData.getColumnIndex("Value2")));
		device.setTargetValue((double) curData.getInt(curData.getColumnIndex("Value3")));
		device.setCurrentValue((double) curData.getInt(curData.getColumnIndex("Value4")));
		device.setThreshold(curData.getInt(curData.getColumnIndex("Value5")));
		// DeviceState.valueOf throws IllegalArgumentException when Status is not exactly a
		// constant name, and NullPointerException when it is NULL.
		device.setState(DeviceState.valueOf(curData.getString(curData.getColumnIndex("Status"))));
		// Flag columns give true only for 1, and any other value gives false.
		device.setRegistered(curData.getInt(curData.getColumnIndex("IsRegistered")) ==1?true:false);
		device.setIconPath(curData.getString(curData.getColumnIndex("IconPath")));
		device.setScheduleRunning(curData.getInt(curData.getColumnIndex("IsScheduleRunning")) ==1?true:false);
		device.setLowBattery(curData.getInt(curData.getColumnIndex("IsLowBattery")) ==1?true:false);
		return device;
	}
	/**
	 * Returns the devices whose type belongs to the kind, ordered by the chosen column. The list
	 * is empty when the kind has no type ids or no database is available.
	 */
	public ArrayList listDevicesByType(DeviceKind kind,DeviceSortField sortField) {
		ArrayList list=new ArrayList();
	
		Integer[] typeIds=new DeviceTypeDao(context).getDeviceTypeIds(kind);
		StringBuilder buffer=new StringBuilder();
		// getDeviceTypeIds returns null rather than an empty array, so past this check at least
		// one id exists and the comma strip below has a non-empty string to work on.
		if(typeIds==null)
		{
			return list;
		}
		for(Integer val:typeIds)
		{
			buffer.append(val+",");
		}
		String allIds=buffer.toString();
		// Drops the final comma: ids 3, 5 and 7 build "3,5,7," and become "3,5,7".
		allIds=allIds.substring(0,allIds.length()-1);
		
		Cursor curData=null;
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(db!=null)
		{
			// the ids are integers read from the database and the sort field is an enum name
			curData=db.rawQuery("select * from Device where DeviceTypeID in("+allIds+") order by "+sortField.name(), null);
			while(curData.moveToNext())
			{
				Device device=fromCursor(curData);
				list.add(device);
			}
			curData.close();
			db.close();
		}
	
		return list;
	}
	/**
	 * Returns every device with the same Mac as the given device, that device included. Returns
	 * null when no database is available, and the rows read so far if an exception is caught.
	 */
	public ArrayList listDevicesSharingMac(int deviceId)
	{
		ArrayList list=new ArrayList();
		try{
			Cursor curData=null;
			SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
			if(db!=null)
			{
				// The condition on b.ID makes the left join act like an inner join. An unknown id
				// gives an empty list, and so does a device whose Mac is NULL, because NULL = NULL
				// never matches.
				curData=db.rawQuery("select distinct a.* from Device a left join Device b on a.Mac = b.Mac where b.ID = ?", new String[]{String.valueOf(deviceId)});
				try{
					while(curData.moveToNext())
					{
						Device device=fromCursor(curData);
						list.add(device);
					}
				}
				finally{
					// Closing in finally releases cursor and database even when fromCursor throws;
					// the outer catch then logs the error and the partly filled list is returned.
					curData.close();
					db.close();
				}
			}
			else
			{
				return null;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		list.trimToSize();
		return list;
	}
	/**
	 * Runs the same query as listDevicesSharingMac, with the same null and exception handling.
	 */
	public ArrayList listDevicesSharingMacAlt(int deviceId)
	{
		ArrayList list=new ArrayList();
		try{
			Cursor curData=null;
			SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
			if(db!=null)
			{
				curData=db.rawQuery("select distinct a.* from Device a left join Device b on a.Mac = b.Mac where b.ID = ?", new String[]{String.valueOf(deviceId)});
				try{
					while(curData.moveToNext())
					{
						Device device=fromCursor(curData);
						list.add(device);
					}
				}
				finally{
					curData.close();
					db.close();
				}
			}
			else
			{
				return null;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		list.trimToSize();
		return list;
	}
	
	/**
	 * Returns all devices ordered by the chosen column, because the enum constant names are used
	 * as column names in the order by clause.
	 */
	public ArrayList listDevicesSorted(DeviceSortField sortField) {
		ArrayList list=new ArrayList();
		try{
			Cursor curData=null;
			SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
			if(db!=null)
			{
				curData=db.rawQuery("select * from Device order by "+sortField.name(), null);
				try{
					while(curData.moveToNext())
					{
						Device device=fromCursor(curData);
						list.add(device);
					}
				}
				finally{
					curData.close();
					db.close();
				}
			}
			else
			{
				return null;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		list.trimToSize();
		return list;
	}
	
	/**
	 * Returns null when no row has the id. If several rows matched, the last one read would be
	 * returned.
	 */
	public Device getDevice(int deviceId) {
		Device device=null;
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(db!=null)
		{
			Cursor curData=db.rawQuery("select * from Device where ID=?", new String[]{new StringBuilder(String.valueOf(deviceId)).toString()});
			while(curData.moveToNext())
			{
					device=fromCursor(curData);
			}
			curData.close();
			db.close();
		}
		return device;
	}

	/**
	 * Returns the device with the highest ID, or null when the table is empty.
	 */
	public Device getLastDevice() {
		Device device=null;
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(db!=null)
		{
			Cursor curData=db.rawQuery("select * from Device order by ID desc limit 1", null);
			while(curData.moveToNext())
			{
					device=fromCursor(curData);
			}
			curData.close();
			db.close();
		}
		return device;
	}
	
	/**
	 * Returns 0 when the kind maps to no type ids or no database is available.
	 */
	public int countDevicesByType(DeviceKind kind) {
		int deviceNo=0;
		Integer[] typeIds=new DeviceTypeDao(context).getDeviceTypeIds(kind);
		if(typeIds==null)
		{
			return deviceNo;
		}
		StringBuilder buffer=new StringBuilder();
		for(Integer value:typeIds)
		{
			buffer.append(value+",");
		}
		String allTypeIds=buffer.toString();
		allTypeIds=allTypeIds.substring(0, allTypeIds.length()-1);
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(db!=null)
		{
			Cursor curData=db.rawQuery("select count(*) as num from Device where DeviceTypeID in("+allTypeIds+")", null);
			// count(*) always yields exactly one row, so the value is set once, to 0 when no
			// devices match.
			while(curData.moveToNext())
			{
				deviceNo=curData.getInt(curData.getColumnIndex("num"));
			}
			curData.close();
			db.close();
		}
		return deviceNo;
	}

	
	/**
	 * Returns the table names from sqlite_master. On an error it prints the trace and returns the
	 * names gathered so far.
	 */
	private List listTableNames(SQLiteDatabase db) {
		List tables=new ArrayList();
		Cursor c = null;
		try
		{
		c = db.rawQuery("select name as c from "
		+" sqlite_master where type ='table'", null);

		while(c.moveToNext())
		{
			tables.add(c.getString(0));
		}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(c!=null)
			{
				c.close();
			}
		}
		return tables;
		}
	
	// Deletes the device and its rows in every related table that exists, in one transaction.
	public boolean deleteDevice(int id)
	{
		boolean success=true;
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getWritableDatabase();
			if(db==null)
			{
				return false;
			}
			// The table list is read before the transaction begins. A delete on a missing table
			// would throw and roll back every delete, so each table is only touched when it is
			// present.
			List tables=this.listTableNames(db);
			db.beginTransaction();
			
			try {
				if(tables.contains("Device")){
					db.delete("Device", "ID=?", new String[]{String.valueOf(id)});
				}
				if(tables.contains("Schedule")){
					db.delete("Schedule", "DeviceID=?", new String[]{String.valueOf(id)});
				}
				if(tables.contains("SecurityLinkage")){
					db.delete("SecurityLinkage", "DeviceID=?", new String[]{String.valueOf(id)});
				}
				// SensorLinkage rows are matched through LinkageDeviceID, and Appliances rows
				// further down through IRPartnerID, instead of DeviceID.
				if(tables.contains("SensorLinkage")){
					db.delete("SensorLinkage", "LinkageDeviceID=?", new String[]{String.valueOf(id)});
				}
				if(tables.contains("SceneDetail")){
					db.delete("SceneDetail", "DeviceID=?", new String[]{String.valueOf(id)});
				}
				if(tables.contains("Favorite")){
					Log.d("", "-----------------删除Favorite");
					// Favorite links to a device through ContentID (with ContentType Device), not DeviceID.
					db.delete("Favorite", "ContentID=? and ContentType=?", new String[]{String.valueOf(id), "Device"});
				}
				if(tables.contains("Appliances")){
					db.delete("Appliances", "IRPartnerID=?", new String[]{String.valueOf(id)});
				}
				if(tables.contains("IPCameraDetail")){
					db.delete("IPCameraDetail", "DeviceID=?", new String[]{String.valueOf(id)});
				}
				// Marked successful only after every delete has run. If any delete throws,
				// endTransaction rolls back all of them and the method returns false.
				db.setTransactionSuccessful();
				Log.e("DeviceBLL", "删除设备及相关成功：id:"+id);
			}
			catch (Exception ex) {
				success=false;
				ex.printStackTrace();
				LogUtil.log(LogLevel.ERROR, "DeviceBLL", "deleteDevice", "删除设备失败：id:"+id);
			}
			finally
			{
				db.endTransaction();
				db.close();
			}
			
		// Also true when no row had the id, because the deleted row counts are not checked.
		return success;
	}	
}
