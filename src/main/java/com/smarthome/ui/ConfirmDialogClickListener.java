/*
 * Opens the appliance editor through the activity, then removes the dialog whose id was given at
 * construction.
 */
package com.smarthome.ui;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
	final ActivityElectrical activity;
	private final int dialogId;

	ConfirmDialogClickListener(ActivityElectrical activityElectrical,
			int dialogToRemove) {
		super();
		this.activity = activityElectrical;
		this.dialogId = dialogToRemove;
	}

	@Override
	public void onClick(View v) {
		activity.openApplianceEdit();
		activity.removeDialog(dialogId);
	}
}
