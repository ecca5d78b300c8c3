/*
 * Opens the device settings screen through the activity, then removes the dialog whose id was
 * given when the listener was built.
 */
package com.smarthome.ui;

import android.view.View;

class ActionDialogClickListener implements View.OnClickListener {
	final ActivityElectrical activity;
	private final int dialogId;

	ActionDialogClickListener(ActivityElectrical activityElectrical,
			int dialogToRemove) {
		super();
		this.activity = activityElectrical;
		this.dialogId = dialogToRemove;
	}

	@Override
	public void onClick(View v) {
		activity.openDeviceSettings();
		activity.removeDialog(dialogId);
	}
}
