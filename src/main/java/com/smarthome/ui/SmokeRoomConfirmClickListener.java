/*
 * Confirm button of the smoke room dialog. It moves the device to the selected room, then closes
 * dialog 3.
 */
package com.smarthome.ui;

import android.view.View;

class SmokeRoomConfirmClickListener implements View.OnClickListener {

	final ActivitySetDeviceSmoke smokeActivity;

	/**
	 * 到指定的房间
	 */
	SmokeRoomConfirmClickListener(ActivitySetDeviceSmoke activity) {
		this.smokeActivity = activity;
	}

	@Override
	public void onClick(View view) {
		int wanted = smokeActivity.houseDialog.getSelectedRoomIndex();
		// The selected index is used directly as the room id. A negative index or the current room
		// sends nothing; for example, index 2 sends nothing for a device already in room 2.
		if ((wanted > -1) && (wanted != smokeActivity.device.getRoomId())) {
			smokeActivity.showProgress();
			smokeActivity.pendingMoveRequestId = smokeActivity.session.nextSequence();
			String[] updColumns = { "RoomID" };
			Object[] updValues = { Integer.valueOf(wanted) };
			String[] updKeys = { "ID" };
			Object[] updKeyValues = { smokeActivity.deviceId };
			smokeActivity.session.syncManager.sendDualRequest(smokeActivity.pendingMoveRequestId, "Device", updColumns, updValues, updKeys, updKeyValues);
		}

		// This is reached on both paths, so the dialog closes even when no request went out.
		smokeActivity.removeDialog(3);
	}
}
