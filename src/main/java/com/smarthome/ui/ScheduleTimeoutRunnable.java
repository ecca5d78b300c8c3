/*
 * Watches the schedule screen's progressDialog, counting in dialogState, the counter
 * ScheduleHandler also resets. If the dialog is still showing past timeoutSeconds, it posts what 3
 * with false, which leads to the network toast.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class ScheduleTimeoutRunnable implements Runnable {

	final ActivitySetDeviceSchedule schedule;
	
	ScheduleTimeoutRunnable(ActivitySetDeviceSchedule schedule) {
		this.schedule = schedule;
	}
	
	@Override
	public void run() {
		try {
			// Counts seconds while the dialog shows; past the limit, reports a timeout
			do {
				if (!schedule.progressDialog.isShowing())
					return;

				Thread.sleep(1000L);
				schedule.dialogState++;
			} while (schedule.dialogState <= AppConfig.timeoutSeconds);
			if (!schedule.progressDialog.isShowing())
				return;
			Message message = new Message();
			message.what = 3;
			message.obj = Boolean.valueOf(false);
			schedule.handler.sendMessage(message);
		} catch (InterruptedException interruptedex) {
			interruptedex.printStackTrace();
		}
	}

}
