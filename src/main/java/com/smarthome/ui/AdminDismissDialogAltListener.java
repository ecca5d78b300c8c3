/*
 * Click handler that discards the ActivityMainAdmin dialog whose id was given at construction, so
 * its next showing is built anew.
 */
package com.smarthome.ui;

import android.view.View;

/**
 * Behaves the same as AdminDismissDialogListener.
 */
class AdminDismissDialogAltListener implements View.OnClickListener {

	final ActivityMainAdmin activityMainAdmin;
	private final int dialogId;

	AdminDismissDialogAltListener(ActivityMainAdmin activityMainAdmin,
			int dialogId) {
		this.activityMainAdmin = activityMainAdmin;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(View v) {
		activityMainAdmin.removeDialog(dialogId);
	}
}
