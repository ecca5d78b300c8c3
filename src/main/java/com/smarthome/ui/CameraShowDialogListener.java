/*
 * Click handler that opens managed dialog 3, the room picker, on the new-camera page.
 */
package com.smarthome.ui;

import android.view.View;

class CameraShowDialogListener implements View.OnClickListener {

	final ActivityNewIpCamera camera;

	CameraShowDialogListener(ActivityNewIpCamera camera) {
		this.camera = camera;

	}

	@Override
	public void onClick(View v) {
		camera.showDialog(3);
	}
}
