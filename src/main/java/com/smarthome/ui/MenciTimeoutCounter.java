/*
 * Timeout watchdog for ActivitySetDeviceMenci. While the progress dialog is showing, it adds one
 * to updateStep each second. Once the count passes AppConfig.timeoutSeconds, it posts what 3 with
 * false to uiHandler and stops.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class MenciTimeoutCounter implements Runnable {
	final ActivitySetDeviceMenci activity;

	MenciTimeoutCounter(ActivitySetDeviceMenci activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			boolean running = true;

			while (running) {
				// Returns quietly once the dialog is dismissed, so a reply that closes the dialog
				// ends the count.
				if (!this.activity.progressDialog.isShowing()) {
					return;
				}

				Thread.sleep(1000L);
				++this.activity.updateStep;
				if (this.activity.updateStep > AppConfig.timeoutSeconds) {
					// report the timeout to the handler
					Message message = new Message();
					message.what = 3;
					message.obj = Boolean.valueOf(false);
					this.activity.uiHandler.sendMessage(message);
					running = false;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
