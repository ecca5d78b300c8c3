/*
 * Click handler that restarts scanning on the repeat camera-detail page by calling its startScan.
 */
package com.smarthome.ui;

import android.view.View;

class CameraDetailAgainBackListener implements View.OnClickListener {

	final ActivityNewIpCameraDetailAgain cameraDetailAgain;

	CameraDetailAgainBackListener(ActivityNewIpCameraDetailAgain cameraDetailAgain) {
		this.cameraDetailAgain = cameraDetailAgain;
	}

	@Override
	public void onClick(View v) {
		cameraDetailAgain.startScan();
	}
}
