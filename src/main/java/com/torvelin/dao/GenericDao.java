/*
 * Performs generic update, insert and delete on the app's SQLite database. Column names, values
 * and where-columns arrive as comma-separated strings and are split into parallel arrays. Each
 * call opens a writable database through SmartHomeDbHelper, builds ContentValues or an AND-joined
 * "col = ?" clause, and closes the database in a finally block. Failures return false, and error
 * text is appended to the caller's errMsg buffer. A delete on Device or Scene whose first where
 * column is ID is handed to DeviceDao or SceneDao instead of running SQL here.
 */
package com.torvelin.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceKind;

import java.util.ArrayList;

public class GenericDao {

	private Context context = null;
	/**
	 * Used only as a label in the delete log messages.
	 */
	private final String tag = "GenericManage";

	public GenericDao(Context context) {
		this.context = context;
	}

	// 修改，参数：表名，列名，列值，where参数列表,where值列表，错误提示
	public boolean update(String tableName, String columns, String values,
			String whereColumns, String whereValues, StringBuffer errMsg) {
		System.out.println("-----Update");
		boolean result = false;
		SQLiteDatabase db = null;
		// Splitting on commas means no single column name or value may itself contain a comma, and
		// position i in each array pairs with position i in its partner array.
		String[] strColumns = columns.split(",");
		String[] strValues = values.split(",");
		String[] strWColumns = whereColumns.split(",");
		String[] strWValues = whereValues.split(",");
		// 检查列与值个数是否相等
		if (strColumns.length != strValues.length) {
			errMsg.append("列与值的数量不相等！");
			return result;
		}
		// 检查where列与where值个数是否相等
		if (strWColumns.length != strWValues.length) {
			errMsg.append("where列与where值的数量不相等！");
			return result;
		}
		try {
			db = SmartHomeDbHelper.getInstance(context).getWritableDatabase();

			ContentValues cValues = new ContentValues();
			for (int i = 0; i < strColumns.length; i++) {
				// Every value is put as a string, so conversion to numbers is left to SQLite
				// column affinity.
				cValues.put(strColumns[i], strValues[i]);
			}
			StringBuilder where1sb = new StringBuilder();
			// 拼接 where1为修改的条件：原where条件(形如：where1Column + " = ?") + wValuse
			for (int i = 0; i < strWColumns.length; i++) {
				where1sb.append(strWColumns[i] + " = ?");
				where1sb.append(" and ");
			}
			// Cutting the last five characters drops the trailing " and ", so whereColumns
			// "ID,Name" becomes "ID = ? and Name = ?", with strWValues bound to the placeholders
			// in order.
			where1sb.delete(where1sb.length() - 5, where1sb.length());
			long rtValue = -1;
			rtValue = db.update(tableName, cValues, where1sb.toString(),
					strWValues);
			// db.update returns the number of changed rows, so matching zero rows also gives
			// false, with nothing appended to errMsg.
			if (rtValue > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			errMsg.append(e.getMessage());
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return result;
	}

	// 插入,参数：表名，列名列表，列值列表
	public boolean insert(String tableName, String columns, String values,
			StringBuffer errMsg) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			// Unlike update, insert does not compare the two lengths. Surplus values are ignored,
			// while too few values throw inside the loop, and the catch turns that into false plus
			// the exception message.
			String[] strColumns = columns.split(",");
			String[] strValues = values.split(",");
			db = SmartHomeDbHelper.getInstance(context).getWritableDatabase();

			ContentValues cValues = new ContentValues();
			for (int i = 0; i < strColumns.length; i++) {
				cValues.put(strColumns[i], strValues[i]);
			}
			long rtValue = -1;
			rtValue = db.insert(tableName, null, cValues);
			// db.insert returns the new row ID, or -1 on failure, so only a positive ID counts as
			// success.
			if (rtValue > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			errMsg.append(e.getMessage());
		} finally {
			if (null != db) {
				db.close();
			}
		}
		return result;
	}

	// 删除，参数：表名列名列表，where值列表
	public boolean delete(String tableName, String whereColumns,
			String whereValues, StringBuffer errMsg) {

		boolean ret = false;
		Log.d("", "--------------" + tag + ":Delete");
		
		String[] strWhereColumns = whereColumns.split(",");
		String[] strWhereValues = whereValues.split(",");

		if (strWhereColumns.length != strWhereValues.length) {
			errMsg.append("where列与where值的数量不相等！");
			return ret;
		}

		// 处理四路开关
		if (tableName.equalsIgnoreCase("Device")
				&& strWhereColumns[0].equalsIgnoreCase("ID")) {
			Log.d("", "---------------------删除设备Device");
			
			DeviceDao deviceManage = new DeviceDao(context);
			Device device = deviceManage.getDevice(Integer
					.valueOf(strWhereValues[0]));
			// For these kinds, every device that listDevicesSharingMac returns for this ID is
			// deleted as a group, and ret holds only the result of the last deleteDevice call.
			if (DeviceKind.LightGeneral == device.getKind()) {
				
				Log.d("", "---------------------删除四路开关");
				// 四路开关 4条记录分享一个mac
				ArrayList<Device> list = deviceManage
						.listDevicesSharingMac(Integer
								.valueOf(strWhereValues[0]));
				Log.d("", "--------------------获取到四路开关个数："+list.size());
				for (int i = 0; i < list.size(); i++) {
					ret = deviceManage.deleteDevice(list.get(i).getId());
				}
			} else if (DeviceKind.SensorSD == device.getKind()
					|| DeviceKind.SensorWD == device.getKind() || DeviceKind.SensorWSD == device.getKind()){
				//温湿度
				Log.d("", "---------------------删除温湿度");
				// 2条记录分享一个mac
				ArrayList<Device> list = deviceManage
						.listDevicesSharingMac(Integer
								.valueOf(strWhereValues[0]));

				for (int i = 0; i < list.size(); i++) {
					ret = deviceManage.deleteDevice(list.get(i).getId());
				}
			}
			else {
				Log.d("", "---------------------删除非四路开关");
				// 非四路开关删除
				ret = deviceManage.deleteDevice(Integer
						.valueOf(strWhereValues[0]));
			}
		} else if(tableName.equalsIgnoreCase("Scene")
				&& strWhereColumns[0].equalsIgnoreCase("ID")){

			SceneDao sceneManage = new SceneDao(context);
			ret = sceneManage.deleteScene(Integer.valueOf(strWhereValues[0]));
		}else {
			SQLiteDatabase db = null;

			try {
				db = SmartHomeDbHelper.getInstance(context).getWritableDatabase();
				long rtValue = -1;

				// A single where column of "1" deletes every row of the table. Because the length
				// check runs first, whereValues must then be exactly one token, for example
				// columns "1" with values "x".
				if (strWhereColumns.length == 1
						&& strWhereColumns[0].equalsIgnoreCase("1")) {

					rtValue = db.delete(tableName, null, null);
				} else {
					StringBuilder where1sb = new StringBuilder();
					// 拼接 where1为修改的条件：原where条件(形如：where1Column + " = ?")
					// + wValuse
					for (int i = 0; i < strWhereColumns.length; i++) {
						where1sb.append(strWhereColumns[i] + " = ?");
						where1sb.append(" and ");
					}
					where1sb.delete(where1sb.length() - 5, where1sb.length());

					rtValue = db.delete(tableName, where1sb.toString(),
							strWhereValues);
				}

				// db.delete returns the number of rows removed, so deleting from an already empty
				// table returns false.
				if (rtValue > 0) {
					ret = true;
					Log.i(tag,
							String.format("删除 %s 中 %d 行数据", tableName,
									rtValue));
				}
			} catch (Exception e) {
				e.printStackTrace();
				errMsg.append(e.getMessage());
			} finally {
				if (null != db) {
					db.close();
				}
			}
		}
		return ret;
	}
}
