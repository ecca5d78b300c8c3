/*
 * Reads Room rows and answers room questions against the database from SmartHomeDbHelper: lookup
 * by ID, all rooms, whether a name is taken or a room is still referenced by devices or scenes,
 * and lists of rooms that contain devices. Each method opens a database from the singleton, runs
 * its queries and closes the cursor and database before returning. The three room-with-devices
 * lists share one pattern. Each starts with an ID 0 entry named by the st_weifenpei string
 * resource, followed by each distinct room joined from Device, optionally filtered by device type
 * IDs.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.linxee.smarthome.R;
import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.Room;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 房间数据操作类
 */
public class RoomDao 
{
	private Context context = null;
	public RoomDao(Context context) 
	{
		this.context = context;
	}
		
	/**
	 * 通过id获得房间实体
	 * @param id
	 * @return
	 */
	public Room getRoomById(int id) 
	{
		Room room = null;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(database!=null)
		{
			Cursor cursor = database.rawQuery("select * from Room where ID=?", new String[]{id+""});
			// If no row has this ID the loop never runs and null is returned.
			while (cursor.moveToNext()) {
				room = new Room();
				room.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				room.setName(cursor.getString(cursor.getColumnIndex("Name")));
				// The IsDefault column is stored as the room's checked flag; only 1 counts as
				// true.
				room.setChecked(cursor.getInt(cursor.getColumnIndex("IsDefault"))==1?true:false);
			}
			cursor.close();
			database.close();
		}
		return room;
	}
	
	/**
	 * 获得所有的房间列表
	 * @return
	 */
	public ArrayList getAllRooms() 
	{
		ArrayList roomList = new ArrayList();
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if (database!=null) 
		{
			try 
			{
				Cursor cursor = database.rawQuery("select * from Room", null);
				while (cursor.moveToNext()) 
				{
					Room room = new Room();
					room.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					room.setName(cursor.getString(cursor.getColumnIndex("Name")));
					room.setChecked(cursor.getInt(cursor.getColumnIndex("IsDefault"))==1?true:false);
					roomList.add(room);
				}
				cursor.close();
			} 
			catch (Exception e) 
			{
				// Rooms added before the exception stay in the list, and this method returns a
				// list, never null, even on failure or when no database is available.
				System.out.println("----Exception:GetRooms()");
			}
			finally{
				database.close();
			}
			roomList.trimToSize();
		}
		return roomList;
	}
	
	/**
	 * 判断房间是否正在使用
	 * @param room
	 * @return
	 */
	public boolean isRoomInUse(Room room)
	{
		boolean result = false;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(database!=null)
		{
			Cursor cursor = null;
			// The two queries are tried in order, Device first and then Scene, and the first one
			// returning any row decides the answer.
			ArrayList details = new ArrayList();
			details.add("select ID from Device where RoomID=?");
			details.add("select ID from Scene where RoomID=?");
			Iterator iterator = details.iterator();
			while (iterator.hasNext()) 
			{
				String detail = (String) iterator.next();
				// Closing the previous cursor before reassigning keeps the Device cursor from
				// staying open while the Scene query runs; the last cursor is closed after the
				// loop.
				if (cursor != null)
				{
					cursor.close();
				}
				// room must be non-null since its ID is read here; e.g. a room with no devices but
				// one scene gives 0 rows on the first query and 1 on the second, so result becomes
				// true.
				cursor = database.rawQuery(detail, new String[]{room.getId()+""});
				if (cursor.getCount()>0) 
				{
					result = true;
					break;
				}
			}
			cursor.close();
			database.close();
		}
		return result;
	}
	
	/**
	 * 判断房间名称是否存在
	 * @param roomName
	 * @return
	 */
	public boolean isRoomNameExists(String roomName)
	{
		boolean result = false;
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(database!=null)
		{
			Cursor cursor = database.rawQuery("select ID from Room where Name= ?", new String[]{roomName});
			result = cursor.getCount()>0?true:false;
			cursor.close();
			database.close();
		}
		return result;
	}
	
	/**
	 * 获取带有设备的房间列表
	 * @return
	 */
	public ArrayList getRoomsWithDevices() 
	{
		ArrayList roomList = new ArrayList();
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(database!=null)
		{
			// The ID 0 entry is added before the query, so it is always first and present even
			// when no device is assigned to any room.
			Room r0 = new Room();
			r0.setId(0);
			r0.setName(context.getResources().getString(R.string.st_weifenpei));
			roomList.add(r0);
			// DISTINCT collapses a room with several devices into one entry, the aliases ID and
			// Name let getColumnIndex find the columns, and rooms without devices drop out of the
			// inner join.
			Cursor cursor = database.rawQuery("SELECT DISTINCT Room.ID ID, Room.Name Name FROM Device INNER JOIN Room ON Device.RoomID = Room.ID", null);
			while (cursor.moveToNext()) 
			{
				Room room = new Room();
				room.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				room.setName(cursor.getString(cursor.getColumnIndex("Name")));
				roomList.add(room);
			}
			cursor.close();
			database.close();
			roomList.trimToSize();
			return roomList;
		}
		// Reached only when no database is available; the list is then empty, without the ID 0
		// entry.
		return roomList;
	}

	public ArrayList getRoomsWithLights() 
	{
		ArrayList roomList = new ArrayList();
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(database!=null)
		{
			Room r0 = new Room();
			r0.setId(0);
			r0.setName(context.getResources().getString(R.string.st_weifenpei));
			roomList.add(r0);
			
			// Same as getRoomsWithDevices except that only devices whose DeviceTypeID is in the
			// listed set count, so a room holding only other device types is left out.
			Cursor cursor = database.rawQuery("SELECT DISTINCT Room.ID ID, Room.Name Name" +
					" FROM Device INNER JOIN Room ON Device.RoomID = Room.ID where Device.DeviceTypeID in (1,8,33,34,2)", null);
			while (cursor.moveToNext()) 
			{
				Room room = new Room();
				room.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				room.setName(cursor.getString(cursor.getColumnIndex("Name")));
				roomList.add(room);
			}
			cursor.close();
			database.close();
			roomList.trimToSize();
			return roomList;
		}
		return roomList;
	}
	
	public ArrayList getRoomsWithSensors() 
	{
		ArrayList roomList = new ArrayList();
		SQLiteDatabase database = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(database!=null)
		{
			Room r0 = new Room();
			r0.setId(0);
			r0.setName(context.getResources().getString(R.string.st_weifenpei));
			roomList.add(r0);
			
			// Same pattern again, with its own set of DeviceTypeID values deciding which rooms
			// appear after the ID 0 entry.
			Cursor cursor = database.rawQuery("SELECT DISTINCT Room.ID ID, Room.Name Name" +
					" FROM Device INNER JOIN Room ON Device.RoomID = Room.ID where Device.DeviceTypeID in (3,4,5,6,35,36,37)", null);
			while (cursor.moveToNext()) 
			{
				Room room = new Room();
				room.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				room.setName(cursor.getString(cursor.getColumnIndex("Name")));
				roomList.add(room);
			}
			cursor.close();
			database.close();
			roomList.trimToSize();
			return roomList;
		}
		return roomList;
	}

}
