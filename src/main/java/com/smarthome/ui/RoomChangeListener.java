/*
 * Confirm handler for the IR remote room dialog. If a room is selected and it differs from the
 * device's current RoomID, it shows an updating message and sends a RoomID update on the Device
 * table by ID. IrRemoteHandler case 1 later applies the change. Dialog 3 closes in every case.
 */
package com.smarthome.ui;

import android.view.View;

import com.linxee.smarthome.R;

class RoomChangeListener implements View.OnClickListener {
	final ActivitySetDeviceIrRemote activity;

	RoomChangeListener(ActivitySetDeviceIrRemote activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		int roomId = this.activity.houseDialog.getSelectedRoomIndex();
		// -1 means nothing is selected; choosing the current room closes the dialog without a
		// request.
		if (roomId > -1 && roomId != this.activity.device.getRoomId()) {
			this.activity.showProgress(this.activity.getResources().getString(R.string.str_updating));
			this.activity.houseRequestId = this.activity.serviceHolder.nextSequence();
			String[] columns = new String[] { "RoomID" };
			Object[] values = new Object[] { roomId };
			String[] whereColumns = new String[] { "ID" };
			Object[] whereValues = new Object[] { this.activity.deviceId };
			this.activity.serviceHolder.syncManager.sendDualRequest(this.activity.houseRequestId, "Device", columns, values,
					whereColumns, whereValues);
		}

		this.activity.removeDialog(3);
	}
}
