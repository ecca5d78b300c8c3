/*
 * Watchdog for scene deletion: while the progress dialog shows, it adds one to progressCounter
 * each second and, past AppConfig.timeoutSeconds, sends code 2 with arg1 -1, which makes
 * SceneModelHandler close the progress and interrupt the worker.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class SceneModelTimeoutRunnable implements Runnable {
	
	SceneModelTimeoutRunnable(ActivitySetSceneModel owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetSceneModel mOwner;
	

		public void run() {
			try {
				while (mOwner.progressDialog.isShowing()) {
					Thread.sleep(1000);
					mOwner.progressCounter++;
					if (mOwner.progressCounter > AppConfig.timeoutSeconds) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = "";
						msg.arg1 = -1;
						mOwner.handler.sendMessage(msg);
						break;
					}
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
