/*
 * Sends a curtain-close command for the long-pressed device through the device controller, then
 * removes dialog -8.
 */
package com.smarthome.ui;

import android.view.View;

class OptionTwoClickListener implements View.OnClickListener {

	final ActivityElectrical activity;
	
	OptionTwoClickListener(ActivityElectrical activityElectrical) {
		super();
		this.activity = activityElectrical;
	}

	@Override
	public void onClick(View v) {
		activity.appService.deviceController.sendCurtainClose(activity.longPressedDevice);
		activity.removeDialog(-8);
	}
}
