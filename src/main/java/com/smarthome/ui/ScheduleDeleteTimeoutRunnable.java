/*
 * Watches messageDialog during deletion, counting seconds in dialogState, which ScheduleHandler
 * resets to 0 for each item. If the dialog is still showing past timeoutSeconds, it posts what 4
 * with arg1 -1. ScheduleHandler then cancels the dialog, interrupts the worker and shows the
 * network toast.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class ScheduleDeleteTimeoutRunnable implements Runnable {

	final ActivitySetDeviceSchedule schedule;
	
	ScheduleDeleteTimeoutRunnable(ActivitySetDeviceSchedule schedule) {
		this.schedule = schedule;
	}
	
	@Override
	public void run() {
		try {
			// Counts seconds while the dialog shows; past the limit, reports a failure
			do {
				if (!schedule.messageDialog.isShowing())
					return;

				Thread.sleep(1000L);
				schedule.dialogState++;
			} while (schedule.dialogState <= AppConfig.timeoutSeconds);
			if (!schedule.messageDialog.isShowing())
				return;
			Message msg = new Message();
			msg.what = 4;
			msg.obj = "";
			msg.arg1 = -1;
			schedule.handler.sendMessage(msg);
		} catch (InterruptedException interruptedex) {
			interruptedex.printStackTrace();
		}
	}

}
