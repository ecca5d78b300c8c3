/*
 * Click handler that submits the camera details only when checkInput accepts the form.
 */
package com.smarthome.ui;

import android.view.View;

/**
 * Add camera from detail page.
 * 
 */
class CameraDetailSaveListener implements View.OnClickListener {

	final ActivityNewIpCameraDetail cameraDetail;

	CameraDetailSaveListener(ActivityNewIpCameraDetail cameraDetail) {
		this.cameraDetail = cameraDetail;
	}

	@Override
	public void onClick(View v) {
		// On a false result nothing is submitted and the page stays as it is.
		if (cameraDetail.checkInput()) {
			cameraDetail.submitDetail();
		}
	}
}
