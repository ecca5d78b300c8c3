/*
 * Constant names double as Device column names in DeviceDao's order by clauses.
 */
package com.torvelin.dao;

public enum DeviceSortField {
	Name,RoomID,DeviceTypeID
}
