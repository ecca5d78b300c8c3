/*
 * Counts seconds on the activity's progressCounter while the progress dialog shows and posts what
 * 2 once the count passes timeoutSeconds.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;

class TimeoutCountdownRunnable implements Runnable {
	
	final ActivityElectrical activity;
	private final int timeoutSeconds;
	private final Handler handler;

	TimeoutCountdownRunnable(ActivityElectrical activity, int timeoutSeconds,
			Handler delTimeoutHandler) {
		super();
		this.activity = activity;
		this.timeoutSeconds = timeoutSeconds;
		this.handler = delTimeoutHandler;
	}

	@Override
	public void run() {
		try {
			// Sleeping blocks this thread, so run it off the UI thread. Once past the limit, a
			// message is posted every second until the dialog closes: with timeout 10 from 0, the
			// first message goes on tick 11.
			while (activity.progressDialog.isShowing()) {
				Thread.sleep(1000);
				activity.progressCounter = activity.progressCounter + 1;
				if (activity.progressCounter > timeoutSeconds) {
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);

				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
