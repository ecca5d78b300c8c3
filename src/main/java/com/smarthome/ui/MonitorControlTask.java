/*
 * Sends the pan command chosen by the monitor's state three times: 1 right, 2 left, 3 up, 4 down;
 * any other state sends nothing.
 */
package com.smarthome.ui;

import com.torvelin.client.StreamClient;

class MonitorControlTask implements Runnable {

	final ActivityMonitor activityMonitor;

	MonitorControlTask(ActivityMonitor activityMonitor) {
		this.activityMonitor = activityMonitor;
	}

	@Override
	public void run() {
		for (int i = 0; i < 3; i++) {
			// state is read on every pass, so a change during the loop alters the later sends.
			switch (activityMonitor.state) {
			case 1:
				StreamClient.sendRight();
				break;
			case 2:
				StreamClient.sendLeft();
				break;
			case 3:
				StreamClient.sendUp();
				break;
			case 4:
				StreamClient.sendDown();
				break;
			default:
				break;
			}
		}
	}
}
