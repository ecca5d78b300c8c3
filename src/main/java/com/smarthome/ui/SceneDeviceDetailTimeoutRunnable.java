/*
 * Watchdog for the device detail update: every second while the progress dialog shows, it adds one
 * to progressCounter, and once the counter passes AppConfig.timeoutSeconds it sends code 3 with
 * false, which SceneDeviceDetailHandler reports as a failure.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class SceneDeviceDetailTimeoutRunnable implements Runnable {
    
	SceneDeviceDetailTimeoutRunnable(ActivitySetSceneModelDeviceDetail owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetSceneModelDeviceDetail mOwner;
	

	public void run() {
		try {
			while (mOwner.progressDialog.isShowing()) {
				Thread.sleep(1000);
				mOwner.progressCounter++;
				if (mOwner.progressCounter > AppConfig.timeoutSeconds) {

					Message msg = new Message();
					msg.what = 3;
					msg.obj = false;
					mOwner.handler.sendMessage(msg);
					break;
				}
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
