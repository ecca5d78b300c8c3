/*
 * Confirm button of the switch room dialog. It sends a Device update setting RoomID to the
 * selected index, then closes dialog 3.
 */
package com.smarthome.ui;

import android.view.View;

class SwitchRoomConfirmClickListener implements View.OnClickListener {
	final ActivitySetDeviceSwitch switchActivity;

	SwitchRoomConfirmClickListener(ActivitySetDeviceSwitch activity) {
		this.switchActivity = activity;
	}

	@Override
	public void onClick(View view) {
		int wanted = switchActivity.houseDialog.getSelectedRoomIndex();
		// A negative index or the current room id closes the dialog with no request. For example,
		// choosing index 4 for a device in room 4 sends nothing.
		if ((wanted <= -1) || (wanted == switchActivity.device.getRoomId())) {
			switchActivity.removeDialog(3);
			return;
		}
		switchActivity.startUpdate();
		switchActivity.houseRequestId = switchActivity.services.nextSequence();
		String[] updColumns = { "RoomID" };
		Object[] updValues = { Integer.valueOf(wanted) };
		String[] updKeys = { "ID" };
		Object[] updKeyValues = { switchActivity.deviceId };
		switchActivity.services.syncManager.sendDualRequest(switchActivity.houseRequestId, "Device", updColumns, updValues, updKeys, updKeyValues);
		
		switchActivity.removeDialog(3);
	}
}
