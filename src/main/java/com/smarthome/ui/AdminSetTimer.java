package com.smarthome.ui;

import com.torvelin.util.AppConfig;

/**
 * Runs on a worker thread. It refreshes the connection once, then ticks every second while the
 * progress dialog is showing.
 */
class AdminSetTimer implements Runnable {

	final ActivityAdminSet activityAdminSet;

	AdminSetTimer(ActivityAdminSet activityAdminSet) {
		this.activityAdminSet = activityAdminSet;
	}

	@Override
	public void run() {
		((App) activityAdminSet.getApplication()).getConnection().refreshAll();
		try {
			while (activityAdminSet.progressDialog.isShowing()) {
				Thread.sleep(1000);
				activityAdminSet.progressState += 1;
				// Once progressState passes AppConfig.shortTimeoutSeconds, message 0 is sent on every tick
				// until the dialog closes. With a limit of 5, sends start after the sixth second.
				if (activityAdminSet.progressState > AppConfig.shortTimeoutSeconds) {
					activityAdminSet.handler.sendEmptyMessage(0);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
