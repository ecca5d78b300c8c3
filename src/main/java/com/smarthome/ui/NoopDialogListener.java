/*
 * Dialog button handler that performs no action when pressed.
 */
package com.smarthome.ui;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {

	final ActivityNewIpCameraDetail cameraDetail;

	NoopDialogListener(ActivityNewIpCameraDetail cameraDetail) {
		this.cameraDetail = cameraDetail;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
