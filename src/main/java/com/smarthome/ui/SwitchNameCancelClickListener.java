/*
 * Cancel button of the switch rename dialog. It removes managed dialog 1 and sends nothing.
 */
package com.smarthome.ui;

import android.view.View;

class SwitchNameCancelClickListener implements View.OnClickListener {
	final ActivitySetDeviceSwitch switchActivity;

	SwitchNameCancelClickListener(ActivitySetDeviceSwitch activity) {
		this.switchActivity = activity;
	}

	@Override
	public void onClick(View view) {
		switchActivity.removeDialog(1);
	}
}
