/*
 * Reads the Favorite table, whose rows point at content through ContentID and ContentType and are
 * ordered by Sequence. It reports the highest Sequence, the row count, whether a Task's content is
 * already a favorite, and the first six favorites as Task objects. Each method opens the database
 * through the helper singleton and closes it before returning.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.Task;
import com.torvelin.model.TaskTarget;

import java.util.ArrayList;

public class FavoriteDao {

	private Context context=null;
	
	public FavoriteDao(Context context)
	{
		this.context=context;
	}
	
	/**
	 * Returns the largest Sequence, or -1 when the table has no rows or no database is available.
	 */
	public int getMaxSequence() {
		int number=-1;
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(db!=null)
		{
			Cursor curData=db.rawQuery("select  Sequence as Sequence from Favorite order by Sequence desc LIMIT 1", null);
			while(curData.moveToNext())
			{
				number=curData.getInt(curData.getColumnIndex("Sequence"));
			}
			curData.close();
			db.close();
		}
		return number;
	}

	/**
	 * ContentID is compared with task.getContentId(), the same field listTopFavorites fills from
	 * ContentID. ContentType is compared with the content type's enum name.
	 */
	public boolean isFavorite(Task task) {
		boolean isFavorite=false;
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(db!=null)
		{
			Cursor curData=db.rawQuery("select ID from Favorite where ContentID = ? and ContentType= ?", new String[]{new StringBuilder(String.valueOf(task.getContentId())).toString(),task.getContentType().name()});
			// Any number of matching rows counts as a favorite; only a count of zero gives false.
			isFavorite=curData.getCount()<=0?false:true;
			curData.close();
			db.close();
		}
		return isFavorite;
	}
	/**
	 * count(*) always returns one row, so an empty table gives 0, and -1 comes back only when no
	 * database is available.
	 */
	public int getFavoriteCount()
	{
		int number=-1;
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(db!=null)
		{
			Cursor curData=db.rawQuery("select count(*) as maxCount from Favorite", null);
			while(curData.moveToNext())
			{
				number=curData.getInt(curData.getColumnIndex("maxCount"));
			}
			curData.close();
			db.close();
		}
		return number;
	}
	
	public ArrayList listTopFavorites() {
		ArrayList list=new ArrayList();
		SQLiteDatabase db=SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		if(db!=null)
		{
			// Takes the six lowest Sequence values in ascending order. TaskTarget.valueOf throws
			// when a ContentType is not a constant name.
			Cursor curData=db.rawQuery("select * from Favorite order by Sequence limit 6 offset 0", null);
			while(curData.moveToNext())
			{
				Task task=new Task();
				task.setId(curData.getInt(curData.getColumnIndex("ID")));
				task.setContentId(curData.getInt(curData.getColumnIndex("ContentID")));
				task.setSequence(curData.getInt(curData.getColumnIndex("Sequence")));
				task.setContentType(TaskTarget.valueOf(curData.getString(curData.getColumnIndex("ContentType"))));
				list.add(task);
			}
			curData.close();
			db.close();
		}
		list.trimToSize();
		return list;
	}
}
