/*
 * Cancel handler that removes dialog 3, the dialog LedRoomChangeListener closes, and sends no
 * request.
 */
package com.smarthome.ui;

import android.view.View;

class LedCancelRoomDialogListener implements View.OnClickListener {
	final ActivitySetDeviceLed activity;

	LedCancelRoomDialogListener(ActivitySetDeviceLed activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.removeDialog(3);
	}
}
