/*
 * Cancel handler that removes dialog 5, the open-delay dialog, and sends no request.
 */
package com.smarthome.ui;

import android.view.View;

class OpenDelayCancelListener implements View.OnClickListener {
	final ActivitySetDeviceLed activity;

	OpenDelayCancelListener(ActivitySetDeviceLed activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.removeDialog(5);
	}
}
