/*
 * On long press, stores the pressed view's Device tag as the activity's selected device. It shows
 * managed dialog 1 only when AppConfig has no logged-in user.
 */
package com.smarthome.ui;

import android.view.View;

import com.torvelin.model.Device;
import com.torvelin.util.AppConfig;

class SurroundingsLongClickListener2 implements View.OnLongClickListener {
	final ActivitySurroundings activity;

	SurroundingsLongClickListener2(ActivitySurroundings activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.selectedDevice = (Device) view.getTag();
		if (AppConfig.loginUser == null) {
			activity.showDialog(1);
		}
		// Returning true consumes the long press, so no click fires after it.
		return true;
	}
}
