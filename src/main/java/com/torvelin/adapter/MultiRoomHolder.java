/*
 * Caches one MultiRoomAdapter row's name view and checkbox, plus the DeviceEntry the row was last
 * bound to.
 */
package com.torvelin.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.torvelin.model.DeviceEntry;

public class MultiRoomHolder {
	public TextView nameView;	
	public CheckBox checkBox;
	private DeviceEntry item;	

	public DeviceEntry getItem() {
		return item;
	}

	public void setItem(DeviceEntry item) {
		this.item = item;
	}
	
}
