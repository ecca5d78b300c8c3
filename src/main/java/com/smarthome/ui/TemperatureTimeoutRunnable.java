/*
 * Watchdog for the temperature screen's progress dialog, to run off the main thread because it
 * sleeps. Each second it checks the dialog and bumps updateStep. Once the count exceeds
 * AppConfig.timeoutSeconds with the dialog still showing, it posts what 3 with false to uiHandler.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class TemperatureTimeoutRunnable implements Runnable {
	final ActivitySetDeviceTemperature temperatureActivity;

	TemperatureTimeoutRunnable(ActivitySetDeviceTemperature activity) {
		this.temperatureActivity = activity;
	}

	@Override
	public void run() {
		try {
			// updateStep is not reset here, so any leftover count shortens the wait. From 0 with a
			// limit of 10, the loop sleeps 11 times.
			do {
				if (!this.temperatureActivity.progressDialog.isShowing())
					return;
				Thread.sleep(1000L);
				this.temperatureActivity.updateStep += 1;
			} while (this.temperatureActivity.updateStep <= AppConfig.timeoutSeconds);
			if (!this.temperatureActivity.progressDialog.isShowing())
				return;
			Message msg = new Message();
			msg.what = 3;
			msg.obj = Boolean.valueOf(false);
			temperatureActivity.uiHandler.sendMessage(msg);
			return;
		} catch (InterruptedException e) {
			// An interrupt ends the wait without posting anything.
			e.printStackTrace();
		}

	}

}
