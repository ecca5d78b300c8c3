/*
 * Watchdog for the scene name update: while the update dialog shows, it adds one to
 * progressCounter each second and, past AppConfig.timeoutSeconds, sends code 4 with false to the
 * owner's handler, then stops.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class SceneEditTimeoutRunnable implements Runnable {
	
	SceneEditTimeoutRunnable(ActivitySetSceneModelEdit owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetSceneModelEdit mOwner;

		public void run() {
			try {
				while (mOwner.updateDialog.isShowing()) {
					Thread.sleep(1000);
					mOwner.progressCounter++;
					if (mOwner.progressCounter > AppConfig.timeoutSeconds) {

						Message msg = new Message();
						msg.what = 4;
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
