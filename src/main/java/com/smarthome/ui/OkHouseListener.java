/*
 * Sends a room change for the curtain device when the room picked in houseDialog differs from its
 * current room id, then closes room dialog 3 in every case.
 */
package com.smarthome.ui;

import android.view.View;

class OkHouseListener implements View.OnClickListener{
	final ActivitySetDeviceCurtain curtain;
	OkHouseListener(ActivitySetDeviceCurtain curtain) {
		this.curtain = curtain;
	}
	@Override
	public void onClick(View view) {
		// The selection is compared with, and sent as, the room id. For example, 3 against room 3
		// sends nothing, and -1 sends nothing.
		int houseId = curtain.houseDialog.getSelectedRoomIndex();
		if (houseId > -1) {
			if (houseId!=curtain.device.getRoomId()) {
				// 设备更换房间
				curtain.updateDevice();
				// Follows updateDevice(); the sequence number is kept in houseRequestId.
				curtain.houseRequestId = curtain.session.nextSequence();
				String[] keys = new String[] { "RoomID" };
				Object[] values = new Object[] { houseId };
				String[] id_keys = new String[] { "ID" };
				Object[] id_values = new Object[] { curtain.deviceId };
				curtain.session.syncManager.sendDualRequest(curtain.houseRequestId,
						"Device", keys, values, id_keys,
						id_values);
			}
		}
		curtain.removeDialog(3);
	}
}
