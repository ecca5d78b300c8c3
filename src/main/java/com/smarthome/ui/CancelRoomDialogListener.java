/*
 * Cancel button handler that removes dialog 3, the dialog RoomChangeListener also closes, and
 * sends no update request.
 */
package com.smarthome.ui;

import android.view.View;

class CancelRoomDialogListener implements View.OnClickListener {
	final ActivitySetDeviceIrRemote activity;

	CancelRoomDialogListener(ActivitySetDeviceIrRemote activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.removeDialog(3);
	}
}
