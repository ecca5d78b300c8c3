/*
 * Watches the new-schedule progress dialog, counting seconds in progressCount. If the dialog is
 * still showing past AppConfig.timeoutSeconds, it posts what 2 with false to uiHandler. It returns
 * silently if the dialog closes first or the thread is interrupted.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class ScheduleNewAddTimeoutRunnable implements Runnable {

	final ActivitySetDeviceScheduleNewAdd add;
	
	ScheduleNewAddTimeoutRunnable(ActivitySetDeviceScheduleNewAdd add) {
		this.add = add;
	}
	
	@Override
	public void run() {
		try {
			// Counts seconds while the dialog shows; past the limit, reports a timeout
			do {
				if (!add.progressDialog.isShowing())
					return;
				Thread.sleep(1000L);
				add.progressCount++;
			} while (add.progressCount <= AppConfig.timeoutSeconds);
			if (!add.progressDialog.isShowing())
				return;
			Message message = new Message();
			message.what = 2;
			message.obj = Boolean.valueOf(false);
			add.uiHandler.sendMessage(message);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
	}

}
