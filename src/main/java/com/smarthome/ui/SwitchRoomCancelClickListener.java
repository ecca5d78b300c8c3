/*
 * Cancel button of the switch room dialog. It removes managed dialog 3 and leaves the room
 * unchanged.
 */
package com.smarthome.ui;

import android.view.View;

class SwitchRoomCancelClickListener implements View.OnClickListener {
	final ActivitySetDeviceSwitch switchActivity;

	SwitchRoomCancelClickListener(ActivitySetDeviceSwitch activity) {
		this.switchActivity = activity;
	}

	@Override
	public void onClick(View view) {
		switchActivity.removeDialog(3);
	}
}
