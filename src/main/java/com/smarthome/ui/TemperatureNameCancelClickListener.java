/*
 * Cancel button of the temperature rename dialog. It removes managed dialog 1 and sends nothing.
 */
package com.smarthome.ui;

import android.view.View;

class TemperatureNameCancelClickListener implements View.OnClickListener {
	final ActivitySetDeviceTemperature temperatureActivity;

	TemperatureNameCancelClickListener(ActivitySetDeviceTemperature activity) {
		this.temperatureActivity = activity;
	}

	@Override
	public void onClick(View view) {
		temperatureActivity.removeDialog(1);
	}
}
