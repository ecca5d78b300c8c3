/*
 * Closes the infrared screen's room dialog (id 3) through removeDialog, without changing the
 * device's room.
 */
package com.smarthome.ui;

import android.view.View;

class HongwaiRoomCancelListener implements View.OnClickListener{
	final ActivitySetDeviceHongwai hongwai;
	HongwaiRoomCancelListener(ActivitySetDeviceHongwai hongwai) {
		this.hongwai = hongwai;
	}
	@Override
	public void onClick(View arg0) {
		hongwai.removeDialog(3);
	}
}
