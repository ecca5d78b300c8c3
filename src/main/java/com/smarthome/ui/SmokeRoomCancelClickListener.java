/*
 * Cancel button of the smoke room dialog. It removes managed dialog 3 without sending anything.
 */
package com.smarthome.ui;

import android.view.View;

class SmokeRoomCancelClickListener implements View.OnClickListener {
	final ActivitySetDeviceSmoke smokeActivity;

	SmokeRoomCancelClickListener(ActivitySetDeviceSmoke activity) {
		this.smokeActivity = activity;
	}

	@Override
	public void onClick(View view) {
		smokeActivity.removeDialog(3);
	}
}
