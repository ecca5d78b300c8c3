/*
 * Sends a curtain-pause command for the long-pressed device through the device controller, then
 * removes dialog -8.
 */
package com.smarthome.ui;

import android.view.View;

class OptionThreeClickListener implements View.OnClickListener {
	final ActivityElectrical activity;
	
	OptionThreeClickListener(ActivityElectrical activityElectrical) {
		super();
		this.activity = activityElectrical;
	}

	@Override
	public void onClick(View v) {
		activity.appService.deviceController.sendCurtainPause(activity.longPressedDevice);
		activity.removeDialog(-8);
	}
}
