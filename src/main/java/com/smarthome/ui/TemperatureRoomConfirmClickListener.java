/*
 * Confirm button of the temperature room dialog. It sends a Device update setting RoomID to the
 * selected index, then closes dialog 3.
 */
package com.smarthome.ui;

import android.view.View;

class TemperatureRoomConfirmClickListener implements View.OnClickListener {
	final ActivitySetDeviceTemperature temperatureActivity;

	TemperatureRoomConfirmClickListener(ActivitySetDeviceTemperature activity) {
		this.temperatureActivity = activity;
	}

	@Override
	public void onClick(View view) {
		int wanted = temperatureActivity.houseDialog.getSelectedRoomIndex();
		// The selected index stands directly for the room id. A negative index or the current room
		// closes the dialog with no request; for example, index 1 for a device in room 1 sends
		// nothing.
		if ((wanted <= -1) || (wanted == temperatureActivity.device.getRoomId())) {
			temperatureActivity.removeDialog(3);
			return;
		}
		temperatureActivity.startUpdate();
		temperatureActivity.houseRequestId = temperatureActivity.services.nextSequence();
		String[] updColumns = { "RoomID" };
		Object[] updValues = { Integer.valueOf(wanted) };
		String[] updKeys = { "ID" };
		Object[] updKeyValues = { temperatureActivity.deviceId };
		temperatureActivity.services.syncManager.sendDualRequest(temperatureActivity.houseRequestId, "Device", updColumns, updValues, updKeys, updKeyValues);

		// Removing the dialog after the send leaves the progress dialog from startUpdate as the
		// visible state.
		temperatureActivity.removeDialog(3);
	}
}
