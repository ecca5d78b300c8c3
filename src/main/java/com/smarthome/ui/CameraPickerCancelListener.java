/*
 * Click handler that discards the new-camera page's dialog 3 without applying a choice.
 */
package com.smarthome.ui;

import android.view.View;

class CameraPickerCancelListener implements View.OnClickListener {

	final ActivityNewIpCamera camera;

	CameraPickerCancelListener(ActivityNewIpCamera camera) {
		this.camera = camera;
	}

	@Override
	public void onClick(View v) {
		camera.removeDialog(3);
	}
}
