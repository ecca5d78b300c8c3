/*
 * Cancel handler that removes dialog 2, the dialog LedIconChangeListener closes, and sends no
 * request.
 */
package com.smarthome.ui;

import android.view.View;

class LedCancelIconDialogListener implements View.OnClickListener {
	final ActivitySetDeviceLed activity;

	LedCancelIconDialogListener(ActivitySetDeviceLed activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.removeDialog(2);
	}
}
