/*
 * Confirm handler for the close-delay dialog. It reads the chosen value and, only when the LED
 * details are loaded, shows progress and sends a CloseDelay update on the LEDDetail table for this
 * device.
 */
package com.smarthome.ui;

import android.view.View;

class CloseDelayListener implements View.OnClickListener {
	final ActivitySetDeviceLed activity;

	CloseDelayListener(ActivitySetDeviceLed activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		int delay = this.activity.closeDelayDialog.getValue();
		if (this.activity.ledDetail != null) {
			this.activity.showProgressDialog();
			// A fresh sequence number is taken for each request and kept on the activity as the id
			// of this update.
			this.activity.closeDelayRequestId = this.activity.session.nextSequence();
			String[] columns = new String[] { "CloseDelay" };
			Object[] values = new Object[] { delay };
			String[] whereColumns = new String[] { "DeviceID" };
			Object[] whereValues = new Object[] { this.activity.deviceId };
			this.activity.session.syncManager.sendDualRequest(this.activity.closeDelayRequestId, "LEDDetail", columns, values,
					whereColumns, whereValues);
		}

		// Dialog 6 closes whether or not a request was sent, so with a null ledDetail the chosen
		// value is simply discarded.
		this.activity.removeDialog(6);
	}
}
