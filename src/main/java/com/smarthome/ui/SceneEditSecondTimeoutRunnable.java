/*
 * Watchdog for the scene device sync: while the delete dialog shows, it adds one to
 * progressCounter each second and, past AppConfig.timeoutSeconds, sends code 5 with false;
 * SceneEditSyncRunnable resets the counter before each request, so the limit applies to each
 * request.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class SceneEditSecondTimeoutRunnable implements Runnable {
    
	SceneEditSecondTimeoutRunnable(ActivitySetSceneModelEdit owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetSceneModelEdit mOwner;

	public void run() {
		try {
			while (mOwner.deleteDialog.isShowing()) {
				Thread.sleep(1000);
				mOwner.progressCounter++;
				if (mOwner.progressCounter > AppConfig.timeoutSeconds) {

					Message msg = new Message();
					msg.what = 5;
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
