/*
 * Caches the views of one SingleSelectRoomAdapter row, found once at inflation and kept as the
 * row's tag, plus a Room slot.
 */
package com.torvelin.adapter;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvelin.model.Room;

public class SingleRoomHolder2 {
	public TextView nameView;
	public RadioButton radioButton;
	public CheckBox checkBox;
	private Room item;
	public RelativeLayout contentLayout;
	

	public Room getItem() {
		return item;
	}

	public void setItem(Room item) {
		this.item = item;
	}
	
}
