/*
 * Shows rooms as a multi-select list. A row looks checked when checkedRooms holds a room with the
 * same id. Each row's checkbox state is recomputed on every bind, and that state then picks the
 * background, the check drawable and the text color. Rows are recycled through a SingleRoomHolder2
 * in the view tag, and each row is forced to the itemHeight passed in.
 */
package com.torvelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.model.Room;

import java.util.List;

public class RoomCheckAdapter extends BaseAdapter {
	
	private List<Room> rooms = null;
	private List<Room> checkedRooms = null;
	private LayoutInflater inflater=null;
	/**
	 * Passed straight to the layout params, so it is a height in pixels, not dp.
	 */
	private int itemHeight=50;

	public RoomCheckAdapter(Context context, List<Room> site,
			List<Room> checkedSite, int itemHeight) {
		this.rooms=site;
		inflater=LayoutInflater.from(context);
		this.checkedRooms=checkedSite;
		this.itemHeight=itemHeight;
	}
	@Override
	public int getCount() {
		return rooms.size();
	}
	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SingleRoomHolder2 holder=null;
		if (convertView==null) {
			holder=new SingleRoomHolder2();
			convertView=inflater.inflate(R.layout.l_item_set_select_room, null);
			holder.nameView=(TextView)convertView.findViewById(R.id.id_name);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.id_check);
			convertView.setTag(holder);
		}
		else {
			holder=(SingleRoomHolder2)convertView.getTag();
		}
		holder.nameView.setText(rooms.get(position).getName());
		// Reset first, because a recycled row may still be checked from the room it showed before.
		holder.checkBox.setChecked(false);
		
		// Rooms match by id, not by object identity, so checkedRooms may hold separate Room
		// instances. The first match ends the scan.
		for (Room site:checkedRooms) {
			if (site.getId()==rooms.get(position).getId()) {
				holder.checkBox.setChecked(true);
				break;
			}
		}
		// Styling reads the checkbox state set just above, so it must run after the membership
		// loop.
		if (holder.checkBox.isChecked()) {
			convertView.setBackgroundResource(R.drawable.i_bg_item_check);
			holder.checkBox.setButtonDrawable(R.drawable.i_set_site_check_yes);
			holder.nameView.setTextColor(Color.WHITE);
		}
		else {
			convertView.setBackgroundResource(R.drawable.i_bg_item_normal);
			holder.checkBox.setButtonDrawable(R.drawable.i_set_site_check_no);
			holder.nameView.setTextColor(Color.rgb(88, 93, 111));
		}
		
		// The holder records the room this row now shows.
		holder.setItem(rooms.get(position));
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
		convertView.setLayoutParams(param);
		return convertView;
	}
}
