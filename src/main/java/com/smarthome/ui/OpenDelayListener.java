/*
 * Confirm handler for the open-delay dialog. It reads the chosen value and, only when the LED
 * details are loaded, shows progress and sends an OpenDelay update on the LEDDetail table by
 * DeviceID. LedHandler case 5 later shows the delay.
 */
package com.smarthome.ui;

import android.view.View;

class OpenDelayListener implements View.OnClickListener {
	final ActivitySetDeviceLed activity;

	OpenDelayListener(ActivitySetDeviceLed activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		int delay = this.activity.openDelayDialog.getValue();
		if (this.activity.ledDetail != null) {
			this.activity.showProgressDialog();
			this.activity.openDelayRequestId = this.activity.session.nextSequence();
			String[] columns = new String[] { "OpenDelay" };
			Object[] values = new Object[] { delay };
			String[] whereColumns = new String[] { "DeviceID" };
			Object[] whereValues = new Object[] { this.activity.deviceId };
			this.activity.session.syncManager.sendDualRequest(this.activity.openDelayRequestId, "LEDDetail", columns, values,
					whereColumns, whereValues);
		}

		// Dialog 5 closes whether or not a request was sent, so with a null ledDetail the choice
		// is discarded.
		this.activity.removeDialog(5);
	}
}
