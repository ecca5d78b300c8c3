/*
 * Watchdog for the switch screen's progress dialog, to run off the main thread because it sleeps.
 * Each second it checks the dialog and bumps updateStep. Once the count exceeds
 * AppConfig.timeoutSeconds with the dialog still showing, it posts what 3 with false to uiHandler.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class SwitchTimeoutRunnable implements Runnable {
	final ActivitySetDeviceSwitch switchActivity;

	SwitchTimeoutRunnable(ActivitySetDeviceSwitch activity) {
		this.switchActivity = activity;
	}

	@Override
	public void run() {
		try {
			// updateStep is not reset here, so any leftover count shortens the wait. From 0 with a
			// limit of 10, the loop sleeps 11 times.
			do {
				if (!this.switchActivity.progressDialog.isShowing())
					return;
				Thread.sleep(1000L);
				this.switchActivity.updateStep += 1;
			} while (this.switchActivity.updateStep <= AppConfig.timeoutSeconds);
			// The dialog is checked again because the handler may have closed it during the last
			// sleep.
			if (!this.switchActivity.progressDialog.isShowing())
				return;
			Message msg = new Message();
			msg.what = 3;
			msg.obj = Boolean.valueOf(false);
			SwitchTimeoutRunnable.this.switchActivity.uiHandler.sendMessage(msg);
			return;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
