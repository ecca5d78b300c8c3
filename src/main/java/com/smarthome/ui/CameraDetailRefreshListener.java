/*
 * Click handler that leaves the camera-detail page by calling exitPage.
 */
package com.smarthome.ui;

import android.view.View;

class CameraDetailRefreshListener implements View.OnClickListener {

	final ActivityNewIpCameraDetail cameraDetail;

	CameraDetailRefreshListener(ActivityNewIpCameraDetail cameraDetail) {
		this.cameraDetail = cameraDetail;
	}

	@Override
	public void onClick(View v) {
		cameraDetail.exitPage();
	}
}
