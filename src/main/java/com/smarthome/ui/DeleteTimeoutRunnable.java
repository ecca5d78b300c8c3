/*
 * Each second while the loading dialog shows, progress rises by one. Once progress passes
 * AppConfig.timeoutSeconds, this sends code 5 with arg1 -1, and the handler then cancels the
 * dialog and interrupts the worker.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class DeleteTimeoutRunnable implements Runnable {
	final ActivitySetSite activity;
	
	DeleteTimeoutRunnable(ActivitySetSite activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			while(activity.loadingDialog.isShowing()) {
				Thread.sleep(1000);
				activity.progress++;
				if (activity.progress>AppConfig.timeoutSeconds) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = "";
					msg.arg1 = -1;
					activity.uiHandler.sendMessage(msg);
					break;
				}
			}//END WHILE
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
