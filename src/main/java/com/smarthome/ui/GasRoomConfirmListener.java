/*
 * Sends a room change for the gas device when the room picked in houseDialog differs from its
 * current room id, then closes room dialog 3 in every case.
 */
package com.smarthome.ui;

import android.view.View;

class GasRoomConfirmListener implements View.OnClickListener{
	final ActivitySetDeviceGas gas;
	GasRoomConfirmListener(ActivitySetDeviceGas gas) {
		this.gas = gas;
	}
	@Override
	public void onClick(View view) {
		// The selection is compared with, and sent as, the room id. For example, 5 against room 2
		// sends RoomID 5, while -1 sends nothing.
		int houseId = gas.houseDialog.getSelectedRoomIndex();
		if (houseId > -1) {
			if (houseId!=gas.deviceInfo.getRoomId()) {
				// 设备更换房间
				gas.showProgress();
				gas.houseRequestId = gas.service.nextSequence();
				String[] keys = new String[] { "RoomID" };
				Object[] values = new Object[] { houseId };
				String[] id_keys = new String[] { "ID" };
				Object[] id_values = new Object[] { gas.deviceId };
				gas.service.syncManager.sendDualRequest(gas.houseRequestId,
						"Device", keys, values, id_keys, id_values);
			}
		}
		gas.removeDialog(3);

	}
}
