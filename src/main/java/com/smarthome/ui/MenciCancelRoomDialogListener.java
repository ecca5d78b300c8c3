/*
 * Cancel handler that removes dialog 3, the dialog MenciRoomChangeListener closes, and sends
 * nothing.
 */
package com.smarthome.ui;

import android.view.View;

class MenciCancelRoomDialogListener implements View.OnClickListener {
	final ActivitySetDeviceMenci activity;

	MenciCancelRoomDialogListener(ActivitySetDeviceMenci activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.removeDialog(3);
	}
}
