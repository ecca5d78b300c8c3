/*
 * Starts the camera stream on a background thread with the camera's uid and credentials, then
 * reports the result code to the monitor's handler.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.client.StreamClient;

class MonitorFetchThread extends Thread {

	final ActivityMonitor activityMonitor;

	MonitorFetchThread(ActivityMonitor activityMonitor) {
		this.activityMonitor = activityMonitor;
	}

	@Override
	public void run() {
		StreamClient.setCredentials(activityMonitor.camera.getUid(),
				activityMonitor.camera.getUserName(), activityMonitor.camera.getPassword());
		int result = StreamClient.startStream(activityMonitor);
		// A result of 104 is reported as message 0; any other result is passed on as the message
		// code, such as the 102, 103 or 105 that MonitorHandler toasts.
		if (result != 104) {
			Message msg = new Message();
			msg.what = result;
			activityMonitor.handler.sendMessage(msg);
		} else {
			activityMonitor.handler.sendEmptyMessage(0);
		}
	}
}
