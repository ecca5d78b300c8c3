/*
 * Removes the dialog whose id was given at construction; a click does nothing else.
 */
package com.smarthome.ui;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
	
	final ActivityElectrical activity;
	private final int dialogId;

	CloseDialogClickListener(ActivityElectrical activityElectrical, int dialogToRemove) {
		super();
		this.activity = activityElectrical;
		this.dialogId = dialogToRemove;
	}

	@Override
	public void onClick(View v) {
		activity.removeDialog(dialogId);
	}
}
