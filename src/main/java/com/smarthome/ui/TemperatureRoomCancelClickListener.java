/*
 * Cancel button of the temperature room dialog. It removes managed dialog 3 and leaves the room
 * unchanged.
 */
package com.smarthome.ui;

import android.view.View;

class TemperatureRoomCancelClickListener implements View.OnClickListener {
	final ActivitySetDeviceTemperature temperatureActivity;

	TemperatureRoomCancelClickListener(ActivitySetDeviceTemperature activity) {
		this.temperatureActivity = activity;
	}

	@Override
	public void onClick(View view) {
		temperatureActivity.removeDialog(3);
	}
}
