/*
 * Shows DeviceItem entries as a multi-select list in which a row looks checked when checkedRooms
 * holds an item with the same id. Each bind resets the checkbox, checks it on a match, and then
 * styles the row's background, check drawable and text color from that state. Rows use the
 * select-room layout and are recycled through a SiteHolder in the view tag, which also records the
 * item shown.
 */
package com.torvelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceItem;

import java.util.List;

public class SiteAdapter extends BaseAdapter {
	
	/**
	 * The DeviceItem entries listed, one per row, stored as passed in.
	 */
	private List<DeviceItem> rooms = null;
	private List<DeviceItem> checkedRooms = null;
	private LayoutInflater inflater=null;

	public SiteAdapter(Context context, List<DeviceItem> site, List<DeviceItem> checkedSite) {
		this.rooms=site;
		inflater=LayoutInflater.from(context);
		this.checkedRooms=checkedSite;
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
		SiteHolder holder=null;
		if (convertView==null) {
			holder=new SiteHolder();
			convertView=inflater.inflate(R.layout.l_item_set_select_room, null);
			holder.nameView=(TextView)convertView.findViewById(R.id.id_name);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.id_check);
			convertView.setTag(holder);
		}
		else {
			holder=(SiteHolder)convertView.getTag();
		}
		holder.nameView.setText(rooms.get(position).getName());
		// Cleared first, so a recycled row does not keep the previous item's check.
		holder.checkBox.setChecked(false);
		
		// Matching is by getId(), so the checked list may hold other instances. The first match
		// ends the scan.
		for (DeviceItem site:checkedRooms) {
			if (site.getId()==rooms.get(position).getId()) {
				holder.checkBox.setChecked(true);
				break;
			}
		}
		// The style branch reads the checkbox state set just above, so it has to come after the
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
		
		holder.setItem(rooms.get(position));
		return convertView;
	}
}
