/*
 * Cancel handler that removes dialog 1, the dialog MenciRenameListener closes after a valid name,
 * and sends nothing.
 */
package com.smarthome.ui;

import android.view.View;

class MenciCancelRenameDialogListener implements View.OnClickListener {
	final ActivitySetDeviceMenci activity;

	MenciCancelRenameDialogListener(ActivitySetDeviceMenci activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.removeDialog(1);
	}
}
