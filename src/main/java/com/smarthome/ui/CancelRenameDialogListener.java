/*
 * Cancel button handler that removes dialog 1, the dialog RenameDeviceListener also closes, and
 * sends no request.
 */
package com.smarthome.ui;

import android.view.View;

class CancelRenameDialogListener implements View.OnClickListener {
	final ActivitySetDeviceIrRemote activity;

	CancelRenameDialogListener(ActivitySetDeviceIrRemote activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.removeDialog(1);
	}
}
