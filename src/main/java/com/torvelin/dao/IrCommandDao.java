/*
 * Reads infrared remote commands from the IRCmd table, where each command belongs to an appliance
 * through AppliancesID. readCmd maps one cursor row to an Option, and the lookup methods share it.
 * getCmdsByDevice first asks ApplianceDao for the appliances of a device, then collects the
 * commands of each one. Each method opens its own database handle and closes it before returning.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.Option;

import java.util.ArrayList;

public class IrCommandDao {

	private Context context = null;

	public IrCommandDao(Context context) {
		this.context = context;
	}
	
	/**
	 * The caller must have positioned the cursor on a row, and the cursor must contain the ID,
	 * Name, AppliancesID and ActionID columns.
	 */
	private Option readCmd(Cursor rs) {
		Option ir;
		ir = new Option();
		ir.setId((rs.getInt(rs.getColumnIndex("ID"))));
		ir.setName((rs.getString(rs.getColumnIndex("Name"))));
		ir.setApplianceId((rs.getInt(rs.getColumnIndex("AppliancesID"))));
		ir.setActionId((rs.getInt(rs.getColumnIndex("ActionID"))));
		return ir;
	}

	// 按设备和命令名查找命令
	public Option findCmd(int deviceId, String cmdName) {
		Option ir = null;
		SQLiteDatabase db = SmartHomeDbHelper.getInstance(context)
				.getReadableDatabase();
		if (null != db) {
			try {
				String sql = "select * from IRCmd where AppliancesID=? and Name = ?";
				Cursor rs = db.rawQuery(sql, new String[] {
						deviceId + "", cmdName });
				while (rs.moveToNext()) {
					// When duplicates exist, later rows overwrite earlier ones, so the last match
					// is returned. With no match, or on an exception, the method returns null.
					ir = readCmd(rs);
				}
				rs.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return ir;
	}
	
	public ArrayList getCmdsByAppliance(int applianceId){
		ArrayList lists = new ArrayList();
		SQLiteDatabase db = SmartHomeDbHelper.getInstance(context)
				.getReadableDatabase();
		// A null database yields null, while a query with no matches yields an empty list, so
		// callers can tell the two apart.
		if (null == db) {
			lists = null;
		} else {
			try {
				String sql = "select * from IRCmd where AppliancesID=?";
				Cursor rs = db.rawQuery(sql, new String[] {applianceId+""});
				while (rs.moveToNext()) {
					lists.add(readCmd(rs));
				}
				rs.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}

		return lists;
	}
	
	// 命令列表
	public ArrayList getCmdsByDevice(int deviceId) {
		ArrayList lists = new ArrayList();
		// 先查出该设备下的所有电器，再逐个取出电器的遥控命令
		ApplianceDao applianceManage = new ApplianceDao(context);
		ArrayList<DeviceItem> applist = applianceManage
				.findByPartnerId(deviceId);
		// A new handle is opened and closed for each appliance. An exception on one appliance is
		// printed and the loop moves on to the next, keeping the commands already collected.
		for (DeviceItem appliance : applist) {
			try {
				SQLiteDatabase db = SmartHomeDbHelper.getInstance(context)
						.getReadableDatabase();
				if (null == db) {
					// Breaking here discards any commands gathered for earlier appliances and
					// returns null.
					lists = null;
					break;
				} else {
					String sql = "select * from IRCmd where AppliancesID=?";
					Cursor rs = db.rawQuery(sql, new String[] {appliance.getId()+"" });
					while (rs.moveToNext()) {
						lists.add(readCmd(rs));
					}
					rs.close();
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return lists;
	}

	public boolean hasCmd(int applianceID,String cmdName) {
		boolean rtValue = false;
		SQLiteDatabase db = SmartHomeDbHelper.getInstance(context)
				.getReadableDatabase();
		if (null != db) {
			String sql = "select ID from IRCmd where AppliancesID = ? and name = ?";
			Cursor rs = db.rawQuery(sql, new String[] { applianceID + "", cmdName});
			// Only the row count is used, so selecting just ID is enough to answer whether the
			// named command exists.
			rtValue = rs.getCount() > 0 ? true : false;
			rs.close();
			db.close();
		}
		return rtValue;
	}
	
	/**
	 * Same count check as hasCmd, without the name condition: true if the appliance has at least
	 * one command.
	 */
	public boolean hasCmdsFor(int applianceID) {
		boolean rtValue = false;
		SQLiteDatabase db = SmartHomeDbHelper.getInstance(context)
				.getReadableDatabase();
		if (null != db) {
			String sql = "select ID from IRCmd where AppliancesID = ?";
			Cursor rs = db.rawQuery(sql, new String[] { applianceID + "" });
			rtValue = rs.getCount() > 0 ? true : false;
			rs.close();
			db.close();
		}
		return rtValue;
	}
}
