/*
 * Loads theme colors from the local ThemeSolidColor table, filtered by their liked flag, into a
 * list of Area items that carry id, color and liked state.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.Area;

import java.util.ArrayList;

/**
 * 获取本地的一些颜色
 */
public class ThemeSolidColorDao {
	private Context context = null;

	public ThemeSolidColorDao(Context context) {
		this.context = context;
	}

	public ArrayList getSolidColorsByLike(boolean isLike) {
		ArrayList solidColors = new ArrayList();

		SmartHomeDbHelper dbHelper = SmartHomeDbHelper.getInstance(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			// Any failure while reading is reported on standard output, and the list keeps the
			// rows read before it. The finally block closes the database either way.
			try {
				Cursor cursor = db.rawQuery(
						"select * from ThemeSolidColor where IsLike = ?",
						new String[] { isLike ? "1" : "0" });
				while (cursor.moveToNext()) {
					Area item = new Area();
					item.setId(cursor.getInt(cursor.getColumnIndex("ID")));
					item.setColor(cursor.getString(cursor
							.getColumnIndex("Color")));
					item.setLiked(cursor.getInt(cursor
							.getColumnIndex("IsLike")) == 1);
					solidColors.add(item);
				}
				cursor.close();
			} catch (Exception e) {
				System.out.println("------异常：GetThemeSolidColor");
			} finally {
				db.close();
			}
			solidColors.trimToSize();
		}
		return solidColors;
	}

}
