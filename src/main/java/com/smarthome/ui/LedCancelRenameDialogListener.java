/*
 * Cancel handler that removes dialog 1, the dialog LedRenameListener closes, and sends no request.
 */
package com.smarthome.ui;

import android.view.View;

class LedCancelRenameDialogListener implements View.OnClickListener {
	final ActivitySetDeviceLed activity;

	LedCancelRenameDialogListener(ActivitySetDeviceLed activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.removeDialog(1);
	}
}
