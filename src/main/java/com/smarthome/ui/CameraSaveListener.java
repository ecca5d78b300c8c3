/*
 * Click handler that calls submitCamera only when checkInput returns true.
 */
package com.smarthome.ui;

import android.view.View;

class CameraSaveListener implements View.OnClickListener {

	final ActivityNewIpCamera camera;

	CameraSaveListener(ActivityNewIpCamera camera) {
		this.camera = camera;
	}

	@Override
	public void onClick(View v) {
		if (camera.checkInput()) {
			camera.submitCamera();
		}
	}
}
