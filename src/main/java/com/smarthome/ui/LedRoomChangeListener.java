/*
 * Confirm handler for the LED room dialog. If a room is selected and it differs from the device's
 * current RoomID, it shows progress and sends a RoomID update on the Device table by ID. Dialog 3
 * closes in every case.
 */
package com.smarthome.ui;

import android.view.View;

class LedRoomChangeListener implements View.OnClickListener {
	final ActivitySetDeviceLed activity;

	LedRoomChangeListener(ActivitySetDeviceLed activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// The value is compared with getRoomId and sent as RoomID; -1 means nothing is selected.
		int roomId = this.activity.houseDialog.getSelectedRoomIndex();
		if (roomId > -1 && roomId != this.activity.device.getRoomId() && roomId != this.activity.device.getRoomId()) {
			this.activity.showProgressDialog();
			this.activity.houseRequestId = this.activity.session.nextSequence();
			String[] columns = new String[] { "RoomID" };
			Object[] values = new Object[] { roomId };
			String[] whereColumns = new String[] { "ID" };
			Object[] whereValues = new Object[] { this.activity.deviceId };
			this.activity.session.syncManager.sendDualRequest(this.activity.houseRequestId, "Device", columns, values,
					whereColumns, whereValues);
		}

		this.activity.removeDialog(3);
	}
}
