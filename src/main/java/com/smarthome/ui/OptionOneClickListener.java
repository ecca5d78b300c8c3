/*
 * Sends a curtain-open command for the long-pressed device through the device controller, then
 * removes dialog -8.
 */
package com.smarthome.ui;

import android.view.View;

class OptionOneClickListener implements View.OnClickListener {
	
	final ActivityElectrical activity;

	OptionOneClickListener(ActivityElectrical activityElectrical) {
		super();
		this.activity = activityElectrical;
	}

	@Override
	public void onClick(View v) {
		activity.appService.deviceController.sendCurtainOpen(activity.longPressedDevice);
		activity.removeDialog(-8);
	}
	
}
