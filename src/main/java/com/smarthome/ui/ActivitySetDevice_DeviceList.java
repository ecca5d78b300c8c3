/*
 * Lists every device of the DeviceKind passed as "devtype", sorted by name, under the title passed
 * as "title", with the room list handed to the adapter. Item and header clicks go to separate
 * listener objects that hold this activity. When an edit screen returns with request code 0, the
 * matching entry is re-read from DeviceDao and the list gets a new adapter. The adapter lives in a
 * static field, so other classes reach it through the class rather than through an instance.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.DeviceAdapter;
import com.torvelin.dao.DeviceDao;
import com.torvelin.dao.DeviceSortField;
import com.torvelin.dao.IpCameraDao;
import com.torvelin.dao.RoomDao;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceDetail;
import com.torvelin.model.DeviceKind;

import java.util.List;

public class ActivitySetDevice_DeviceList extends BaseActivity {
	private TextView titleText = null;
	private ListView deviceListView = null;
	private RelativeLayout headerLayout = null;
	/**
	 * Shared by all instances; each onCreate and each result replaces it, and onDestroy clears it
	 * only while this list still shows it.
	 */
	public static DeviceAdapter adapter;
	private DeviceDao deviceManager;
	List<Device> devices = null; // 所有设备
	/**
	 * Raw list from getAllRooms, passed to every adapter this screen builds.
	 */
	private List rooms = null; // 房间
	private RoomDao roomManager;
	IpCameraDao settingsManager = null;
	private String title;
	DeviceKind deviceType;

	DeviceDetail selectedInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_set_device_devicelist);
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		deviceType = (DeviceKind) bundle.getSerializable("devtype");
		deviceManager = new DeviceDao(this);
		settingsManager = new IpCameraDao(this);
		devices = deviceManager.listDevicesByType(deviceType, DeviceSortField.Name);
		roomManager = new RoomDao(this);
		rooms = roomManager.getAllRooms();
		adapter = new DeviceAdapter(ActivitySetDevice_DeviceList.this, devices, rooms);
		initViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.id_text_title);
		titleText.setText(title);
		headerLayout = (RelativeLayout) findViewById(R.id.id_layout_header);
		headerLayout.setOnClickListener(new DeviceListBackClickListener(ActivitySetDevice_DeviceList.this));
		deviceListView = (ListView) findViewById(R.id.id_listview_devicelist);
		deviceListView.setDivider(null);
		deviceListView.setAdapter(adapter);
		deviceListView.setOnItemClickListener(new DeviceListItemClickListener(ActivitySetDevice_DeviceList.this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// Requires "devid" in the returned data. For example, with devices holding ids 3, 5
			// and 8, a returned id of 5 replaces index 1, and an id that is not in the list
			// changes nothing.
			int deviceId = data.getExtras().getInt("devid");
			if (deviceManager == null)
				deviceManager = new DeviceDao(this);
			Device tmpInfo = deviceManager.getDevice(deviceId);
			for (int i = 0; i < devices.size(); ++i) {
				if (devices.get(i).getId() == deviceId) {
					devices.set(i, tmpInfo);
					break;
				}
			}
			// A new adapter is built instead of changing the old one, so the static field now
			// points at it.
			adapter = new DeviceAdapter(ActivitySetDevice_DeviceList.this, devices, rooms);
			deviceListView.setAdapter(adapter);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the lists on destroy, and lets go of the static adapter while it is this screen's.
		if (devices != null)
			devices.clear();
		if (rooms != null)
			rooms.clear();
		if (deviceListView != null && deviceListView.getAdapter() == adapter)
			adapter = null;
		super.onDestroy();
	}
}
