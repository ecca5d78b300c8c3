/*
 * Cancel button of the smoke rename dialog. It removes managed dialog 1, the same id the confirm
 * listener removes.
 */
package com.smarthome.ui;

import android.view.View;

class SmokeNameCancelClickListener implements View.OnClickListener {

	final ActivitySetDeviceSmoke smokeActivity;

	SmokeNameCancelClickListener(ActivitySetDeviceSmoke activity) {
		this.smokeActivity = activity;
	}

	@Override
	public void onClick(View view) {
		smokeActivity.removeDialog(1);
	}
}
