/*
 * Shows the activity dialog whose id equals the message's what value, so each report code selects
 * its own dialog.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;

class DeviceReportHandler extends Handler {
	final ActivityDeviceRegisterTimeWindow window;

	DeviceReportHandler(ActivityDeviceRegisterTimeWindow window) {
		super();
		this.window = window;
	}

	public void handleMessage(Message msg) {
		 System.out.println("-----设备上报");
		window.showDialog(msg.what);
		super.handleMessage(msg);
	}
}
