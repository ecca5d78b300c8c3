/*
 * Watchdog for the smoke screen's progress dialog, meant for a background thread because it
 * sleeps. It polls once a second, counting in progressStep, and returns as soon as the dialog
 * stops showing. If the count passes AppConfig.timeoutSeconds while the dialog is up, it posts
 * what 3 with false.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class SmokeTimeoutRunnable implements Runnable {
	final ActivitySetDeviceSmoke smokeActivity;

	SmokeTimeoutRunnable(ActivitySetDeviceSmoke activity) {
		this.smokeActivity = activity;
	}

	@Override
	public void run() {
		try {
			// progressStep is not reset here, so a leftover count shortens the wait. Starting from
			// 0 with a limit of 10, the loop sleeps 11 times.
			do {
				if (!smokeActivity.progressDialog.isShowing())
					return;
				Thread.sleep(1000L);
				smokeActivity.progressStep += 1;
			} while (smokeActivity.progressStep <= AppConfig.timeoutSeconds);
			if (!smokeActivity.progressDialog.isShowing())
				return;
			Message msg = new Message();
			msg.what = 3;
			msg.obj = false;
			smokeActivity.handler.sendMessage(msg);
			return;
		} catch (InterruptedException e) {
			// An interrupt ends the wait without posting anything.
			e.printStackTrace();
		}
	}
}
