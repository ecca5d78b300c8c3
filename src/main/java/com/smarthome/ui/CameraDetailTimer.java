/*
 * Background timeout loop for the detail page: once a second it counts attempts and, past
 * AppConfig.timeoutSeconds, posts message 3 on every tick until the progress dialog closes.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class CameraDetailTimer implements Runnable {

	final ActivityNewIpCameraDetail cameraDetail;

	CameraDetailTimer(ActivityNewIpCameraDetail cameraDetail) {
		this.cameraDetail = cameraDetail;
	}

	@Override
	public void run() {
		try {
			while (cameraDetail.progressDialog.isShowing()) {
				Thread.sleep(1000);
				cameraDetail.attempts += 1;
				// Unlike CameraCreateTimer, this loop only ever reports a timeout, never success.
				if (cameraDetail.attempts > AppConfig.timeoutSeconds) {
					Message msg = new Message();
					msg.what = 3;
					cameraDetail.handler.sendMessage(msg);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
