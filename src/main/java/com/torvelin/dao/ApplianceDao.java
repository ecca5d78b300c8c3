/*
 * Reads appliance rows from the Appliances table of the shared SmartHome database and maps them to
 * DeviceItem objects. Each query method takes a readable database from SmartHomeDbHelper and runs
 * one SQL query with values bound as ? parameters. It converts rows through cursorToAppliance or
 * an inline copy of it, then closes the cursor and its database reference when done. Because the
 * helper gives each caller its own reference, that close does not cut off other callers. When no
 * database is returned, the list and id lookups give null and the existence check gives false.
 */
package com.torvelin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvelin.db.SmartHomeDbHelper;
import com.torvelin.model.DeviceItem;
import com.torvelin.model.DeviceType;

import java.util.ArrayList;

public class ApplianceDao {
    private Context context = null;

    public ApplianceDao(Context context) {
        this.context = context;
    }

    /**
     * The Type column must hold the exact name of a DeviceType constant, since valueOf throws
     * IllegalArgumentException for any other text, such as a lowercase spelling.
     */
    private DeviceItem cursorToAppliance(Cursor cursor) {
        DeviceItem deviceItem = new DeviceItem();
        deviceItem.setId(cursor.getInt(cursor.getColumnIndex("ID")));
        deviceItem.setName(cursor.getString(cursor.getColumnIndex("Name")));
        deviceItem.setDeviceType(DeviceType.valueOf(cursor.getString(cursor.getColumnIndex("Type"))));
        deviceItem.setPartnerId(cursor.getInt(cursor.getColumnIndex("IRPartnerID")));
        return deviceItem;
    }

    public DeviceItem findByPartnerAndName(int partnerId, String name) {
        DeviceItem deviceItem = null;
        SQLiteDatabase readableDatabase = SmartHomeDbHelper.getInstance(this.context).getReadableDatabase();
        if (readableDatabase != null) {
            // SQLite matches column names case-insensitively, so name here is the Name column. The
            // loop keeps overwriting, so with several matches the last row read is returned, and
            // null when none match.
            Cursor rawQuery = readableDatabase.rawQuery("select * from Appliances where IRPartnerID=? and name =?", new String[]{new StringBuilder(String.valueOf(partnerId)).toString(), name});
            while (rawQuery.moveToNext()) {
                deviceItem = cursorToAppliance(rawQuery);
            }
            rawQuery.close();
            readableDatabase.close();
        }
        return deviceItem;
    }

    public ArrayList findByPartnerId(int partnerId) {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = SmartHomeDbHelper.getInstance(this.context).getReadableDatabase();
        if (readableDatabase == null) {
            return null;
        }
        Cursor rawQuery = null;
        try {
            rawQuery = readableDatabase.rawQuery("select * from Appliances where IRPartnerID=?", new String[]{new StringBuilder(String.valueOf(partnerId)).toString()});
            while (rawQuery.moveToNext()) {
                arrayList.add(cursorToAppliance(rawQuery));
            }
            // The finally block closes the cursor and the database before either return.
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
            readableDatabase.close();
        }
        return arrayList;
    }

    public ArrayList findAllOrderedBy(ApplianceColumn applianceColumn) {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = SmartHomeDbHelper.getInstance(this.context).getReadableDatabase();
        if (readableDatabase == null) {
            return null;
        }
        Cursor rawQuery = null;
        try {
            // The column name is concatenated because ? placeholders bind only values, not
            // identifiers; taking it from the enum limits it to the listed columns. The inner join
            // drops appliances whose IRPartnerID has no Device row, and it adds that device's
            // RoomID.
            rawQuery = readableDatabase.rawQuery("select Appliances.*, Device.RoomID as RoomID from Appliances INNER JOIN Device ON Appliances.IRPartnerID = Device.ID order by Appliances." + applianceColumn.name(), null);
            while (rawQuery.moveToNext()) {
                DeviceItem deviceItem = new DeviceItem();
                // Same mapping as cursorToAppliance plus RoomID, which only this joined query
                // provides.
                deviceItem.setRoomId(rawQuery.getInt(rawQuery.getColumnIndex("RoomID")));
                deviceItem.setId(rawQuery.getInt(rawQuery.getColumnIndex("ID")));
                deviceItem.setName(rawQuery.getString(rawQuery.getColumnIndex("Name")));
                deviceItem.setDeviceType(DeviceType.valueOf(rawQuery.getString(rawQuery.getColumnIndex("Type"))));
                deviceItem.setPartnerId(rawQuery.getInt(rawQuery.getColumnIndex("IRPartnerID")));
                arrayList.add(deviceItem);
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
            readableDatabase.close();
        }
        return arrayList;
    }

    public DeviceItem findById(int id) {
        DeviceItem deviceItem = null;
        SQLiteDatabase readableDatabase = SmartHomeDbHelper.getInstance(this.context).getReadableDatabase();
        if (readableDatabase == null) {
            return null;
        }
        Cursor rawQuery = null;
        try {
            // With more than one row for the id, the last one read is kept; no row gives null.
            rawQuery = readableDatabase.rawQuery("select * from Appliances where ID=?", new String[]{new StringBuilder(String.valueOf(id)).toString()});
            while (rawQuery.moveToNext()) {
                deviceItem = cursorToAppliance(rawQuery);
            }
            return deviceItem;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
            readableDatabase.close();
        }
        return deviceItem;
    }

    public boolean existsByPartnerAndName(int partnerId, String name) {
        boolean exists = false;
        SQLiteDatabase readableDatabase = SmartHomeDbHelper.getInstance(this.context).getReadableDatabase();
        if (readableDatabase != null) {
            Cursor rawQuery = readableDatabase.rawQuery("select ID from Appliances where IRPartnerID=? and Name= ?", new String[]{new StringBuilder(String.valueOf(partnerId)).toString(), name});
            // Only the row count is used, so selecting just ID avoids reading the other columns.
            boolean found = rawQuery.getCount() > 0;
            rawQuery.close();
            readableDatabase.close();
            exists = found;
        }
        return exists;
    }
}
