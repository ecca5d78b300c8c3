/*
 * Cancel handler that removes dialog 6, the close-delay dialog, and sends no request.
 */
package com.smarthome.ui;

import android.view.View;

class CloseDelayCancelListener implements View.OnClickListener {
	final ActivitySetDeviceLed activity;

	CloseDelayCancelListener(ActivitySetDeviceLed activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.removeDialog(6);
	}
}
