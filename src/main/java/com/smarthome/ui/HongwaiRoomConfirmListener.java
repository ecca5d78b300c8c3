/*
 * Sends a room change for the infrared device when the room picked in houseDialog differs from its
 * current room id, then closes room dialog 3 in every case.
 */
package com.smarthome.ui;

import android.view.View;

class HongwaiRoomConfirmListener implements View.OnClickListener{
	final ActivitySetDeviceHongwai hongwai;
	HongwaiRoomConfirmListener(ActivitySetDeviceHongwai hongwai) {
		this.hongwai = hongwai;
	}
	@Override
	public void onClick(View view) {
		// Values below 0 mean nothing is picked. For example, picking 4 for a device in room 1
		// sends RoomID 4.
		int houseId = hongwai.houseDialog.getSelectedRoomIndex();
		if (houseId > -1) {
			if (houseId!=hongwai.device.getRoomId()) {
				// 设备更换房间
				hongwai.showProgress();
				// The room request's sequence number is kept in nameUpdateId, while the rename
				// listener uses deviceUpdateId.
				hongwai.nameUpdateId = hongwai.session.nextSequence();
				String[] keys = new String[] { "RoomID" };
				Object[] values = new Object[] { houseId };
				String[] id_keys = new String[] { "ID" };
				Object[] id_values = new Object[] { hongwai.deviceId };
				hongwai.session.syncManager.sendDualRequest(hongwai.nameUpdateId,
						"Device", keys, values, id_keys, id_values);
			}
		}
		hongwai.removeDialog(3);

	}
}
