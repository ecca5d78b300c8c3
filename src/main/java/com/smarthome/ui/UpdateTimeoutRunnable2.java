/*
 * Times out the operation dialog. While it shows, progress rises by one each second, and once
 * progress passes AppConfig.timeoutSeconds this sends code 4 with false, which the handler turns
 * into a cancel and a timeout toast.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class UpdateTimeoutRunnable2 implements Runnable {
	final ActivitySetSite activity;
	
	UpdateTimeoutRunnable2(ActivitySetSite activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			while(activity.operationDialog.isShowing()) {
				Thread.sleep(1000);
				activity.progress++;
				if (activity.progress>AppConfig.timeoutSeconds) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = false;
					activity.uiHandler.sendMessage(msg);
					break;
				}
			}//END WHILE
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
