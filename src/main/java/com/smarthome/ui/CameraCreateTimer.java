/*
 * Background loop for camera creation: each second it counts attempts, and once
 * AppConfig.timeoutSeconds is passed it posts 1 if created is set, else 3, on every tick until the
 * progress dialog closes.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class CameraCreateTimer implements Runnable {

	final ActivityNewIpCamera camera;

	CameraCreateTimer(ActivityNewIpCamera camera) {
		this.camera = camera;
	}

	@Override
	public void run() {
		try {
			while (camera.progressDialog.isShowing()) {
				Thread.sleep(1000);
				camera.attempts += 1;
				// With a limit of 30, the first message goes out after the 31st sleep; attempts is
				// not reset here.
				if (camera.attempts > AppConfig.timeoutSeconds) {
					Message msg = new Message();
					if (camera.created) {
						msg.what = 1;
					} else {
						msg.what = 3;
					}
					camera.handler.sendMessage(msg);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
