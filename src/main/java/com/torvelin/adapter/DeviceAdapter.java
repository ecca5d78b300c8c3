/*
 * Lists devices and labels each row with its room name and the device name, e.g. "Kitchen - Lamp",
 * when the rooms list has a room with the device's room id. Rows are recycled through a
 * DeviceHolder in the view tag, so only the text is rebound on each call. Both lists are stored as
 * passed in, not copied.
 */
package com.torvelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.model.Device;
import com.torvelin.model.Room;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

	private List<Room> rooms = null;
	private List<Device> devices = null;

	private LayoutInflater inflater;

	public DeviceAdapter(Context context, List<Device> devices,
			List<Room> rooms) {
		this.rooms = rooms;
		this.devices = devices;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceHolder holder = null;
		if (convertView == null) {
			holder = new DeviceHolder(this);
			convertView = inflater.inflate(R.layout.l_item_set_device, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.id_name);
			convertView.setTag(holder);
		} else {
			holder = (DeviceHolder) convertView.getTag();
		}
		Device device = devices.get(position);
		String roomName = null;
		// A device's room is the one whose id equals device.getRoomId(), and the first match wins.
		// With no match, or no rooms, only the device name is shown.
		for (Room room : rooms) {
			if (room.getId() == device.getRoomId()) {
				roomName = room.getName();
				break;
			}
		}
		if (roomName != null) {
			holder.nameView.setText(roomName + " - " + device.getName());
		} else {
			holder.nameView.setText(device.getName());
		}
		return convertView;
	}
}
