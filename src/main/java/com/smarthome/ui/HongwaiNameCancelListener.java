/*
 * Closes the infrared screen's name dialog (id 1) through removeDialog, so the device name stays
 * unchanged.
 */
package com.smarthome.ui;

import android.view.View;

class HongwaiNameCancelListener implements View.OnClickListener{
	final ActivitySetDeviceHongwai hongwai;
	HongwaiNameCancelListener(ActivitySetDeviceHongwai hongwai) {
		this.hongwai = hongwai;
	}
	@Override
	public void onClick(View arg0) {
		hongwai.removeDialog(1);
	}
}
