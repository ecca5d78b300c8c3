/*
 * Click handler that starts a QR scan on the camera-detail page via scanQrCode.
 */
package com.smarthome.ui;

import android.view.View;

class CameraDetailBackListener implements View.OnClickListener {

	final ActivityNewIpCameraDetail cameraDetail;

	CameraDetailBackListener(ActivityNewIpCameraDetail cameraDetail) {
		this.cameraDetail = cameraDetail;

	}

	@Override
	public void onClick(View v) {
		cameraDetail.scanQrCode();
	}
}
