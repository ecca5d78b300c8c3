/*
 * Watches the detail screen's progress dialog, counting seconds in saveState. If the dialog is
 * still showing past AppConfig.timeoutSeconds, it posts what 2 with false to the handler, which
 * shows the failure toast. It returns without posting if the dialog closes first or the thread is
 * interrupted.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class ScheduleDetailTimeoutRunnable implements Runnable {

	final ActivitySetDeviceScheduleDetail detail;
	
	ScheduleDetailTimeoutRunnable(ActivitySetDeviceScheduleDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void run() {
		try {
			// Counts seconds while the dialog shows; past the limit, reports a timeout
			do {
				if (!detail.progressDialog.isShowing())
					return;
				Thread.sleep(1000L);
				detail.saveState++;
			} while (detail.saveState <= AppConfig.timeoutSeconds);
			if (!detail.progressDialog.isShowing())
				return;
			Message message = new Message();
			message.what = 2;
			message.obj = Boolean.valueOf(false);
			detail.handler.sendMessage(message);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
	}

}
