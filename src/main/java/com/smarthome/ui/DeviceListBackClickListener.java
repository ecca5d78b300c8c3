/*
 * Click listener that finishes the device-list activity it was given, so a tap on its view closes
 * that screen.
 */
package com.smarthome.ui;

import android.view.View;

class DeviceListBackClickListener implements View.OnClickListener {
	final ActivitySetDevice_DeviceList deviceListActivity;

	DeviceListBackClickListener(ActivitySetDevice_DeviceList activity) {
		this.deviceListActivity = activity;
	}

	@Override
	public void onClick(View view) {
		this.deviceListActivity.finish();
	}
}
