/*
 * Click handler that leaves the new-camera page by calling exitPage.
 */
package com.smarthome.ui;

import android.view.View;

class CameraRetryListener implements View.OnClickListener {

	final ActivityNewIpCamera camera;

	CameraRetryListener(ActivityNewIpCamera camera) {
		this.camera = camera;
	}

	@Override
	public void onClick(View v) {
		camera.exitPage();
	}
}
