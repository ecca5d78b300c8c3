/*
 * Timeout watchdog for the IR remote screen. While the progress dialog is showing, it adds one to
 * progressTicks each second. Once the count passes AppConfig.timeoutSeconds, it posts what 3 with
 * false, which IrRemoteHandler turns into a network-check toast.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class IrTimeoutCounter implements Runnable {
	final ActivitySetDeviceIrRemote activity;

	IrTimeoutCounter(ActivitySetDeviceIrRemote activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			boolean running = true;

			while (running) {
				if (!this.activity.progressDialog.isShowing()) {
					return;
				}

				Thread.sleep(1000L);
				// DeleteIrRemoteTask resets this same counter for each item.
				++this.activity.progressTicks;
				if (this.activity.progressTicks > AppConfig.timeoutSeconds) {
					// report the timeout to the handler
					Message message = new Message();
					message.what = 3;
					message.obj = Boolean.valueOf(false);
					this.activity.handler.sendMessage(message);
					running = false;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
