/*
 * Reads the DeviceType table. It turns a type id into a DeviceKind, expands a DeviceKind into the
 * ids of its own row and of rows that name it as ParentName, and lists the types that Device rows
 * use. Each method opens the database through the helper singleton and closes it before returning.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.DeviceKind;
import com.torvelin.model.SceneInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeDao {

	private Context context=null;
	
	public DeviceTypeDao(Context context)
	{
		this.context=context;
	}
	
	
	/**
	 * Returns null when no row has the id; DeviceKind.valueOf throws when Name is not a constant
	 * name.
	 */
	public DeviceKind getDeviceType(int typeId) {
		DeviceKind deviceType=null;
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(db!=null)
		{
			Cursor curData=db.rawQuery("Select Name from DeviceType where ID = ?", new String[]{new StringBuilder(String.valueOf(typeId)).toString()});
			while(curData.moveToNext())
			{
				deviceType=DeviceKind.valueOf(curData.getString(curData.getColumnIndex("Name")));
			}
			curData.close();
			db.close();
		}
		return deviceType;
	}

	
	/**
	 * Returns null, never an empty array, when nothing matches or no database is available.
	 * DeviceDao relies on this null before it joins the ids into a comma list.
	 */
	public Integer[] getDeviceTypeIds(DeviceKind deviceType) {
		List list=new ArrayList();
		Integer[] ids=null;
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(db!=null)
		{
			Cursor curData=db.rawQuery("Select ID from DeviceType where ParentName= ? or Name = ?", new String[]{deviceType.name(),deviceType.name()});
			while(curData.moveToNext())
			{
				int id=curData.getInt(curData.getColumnIndex("ID"));
				list.add(id);
			}
			curData.close();
			db.close();
			int size=list.size();
			if(size>0)
			{
				 ids=new Integer[size];
				for(int i=0;i<size;i++)
				{
					ids[i]=(Integer) list.get(i);
				}
			}
		}
		return ids;
	}

	/**
	 * The inner join and distinct list each type used by at least one device exactly once, carried
	 * in SceneInfo objects. The list is null only when no database is available.
	 */
	public List listUsedDeviceTypes() {
		List list=null;
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(db!=null)
		{
			list=new ArrayList();
			Cursor curData=db.rawQuery("SELECT distinct DeviceType.ID id, DeviceType.Desc desc, DeviceType.Name  name FROM Device INNER JOIN DeviceType ON Device.DeviceTypeID = DeviceType.ID", null);
			while(curData.moveToNext())
			{
				SceneInfo model=new SceneInfo();
				model.setId(curData.getInt(curData.getColumnIndex("id")));
				model.setDescription(curData.getString(curData.getColumnIndex("desc")));
				model.setName(curData.getString(curData.getColumnIndex("name")));
				list.add(model);
			}
			curData.close();
			db.close();
		}
		return list;
	}
}
