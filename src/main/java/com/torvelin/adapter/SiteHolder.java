package com.torvelin.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.torvelin.model.DeviceItem;

/**
 * Cached views of one site row, plus the DeviceItem last bound to it.
 */
public class SiteHolder {
	public TextView nameView;
	public CheckBox checkBox;
	private DeviceItem item;
	/**
	 * @return the item
	 */
	public DeviceItem getItem() {
		return item;
	}
	/**
	 * @param item the item to set
	 */
	public void setItem(DeviceItem item) {
		this.item = item;
	}	
}
