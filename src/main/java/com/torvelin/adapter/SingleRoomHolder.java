/*
 * Caches one room row's content layout, radio button and name text so getView can rebind a
 * recycled view, and keeps the adapter that made it.
 */
package com.torvelin.adapter;

import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SingleRoomHolder
{
	public RelativeLayout contentLayout;
	public RadioButton radioButton;
	public TextView nameView;
	final SingleRoomAdapter adapter;

	public SingleRoomHolder(SingleRoomAdapter singleRoomAdapter) {
		this.adapter=singleRoomAdapter;
	}
}
