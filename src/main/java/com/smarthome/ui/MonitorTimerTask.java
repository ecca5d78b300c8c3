package com.smarthome.ui;

import com.torvelin.util.AppConfig;

class MonitorTimerTask implements Runnable {

	final ActivityMonitor activityMonitor;

	MonitorTimerTask(ActivityMonitor activityMonitor) {
		this.activityMonitor = activityMonitor;
	}

	@Override
	public void run() {
		try {
			// Ticks once a second. Past AppConfig.shortTimeoutSeconds it sends message 0 every tick until
			// the dialog closes. status is not reset here.
			while (activityMonitor.progressDialog.isShowing()) {
				Thread.sleep(1000);
				activityMonitor.status += 1;
				if (activityMonitor.status > AppConfig.shortTimeoutSeconds) {
					activityMonitor.handler.sendEmptyMessage(0);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
