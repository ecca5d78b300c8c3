/*
 * Polls once a second while the curtain screen's progress dialog is showing, counting in
 * updateState. Once the count passes AppConfig.timeoutSeconds, it posts message 3 with false to
 * CurtainHandler and stops.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class UpdateDeviceTask implements Runnable {
	final ActivitySetDeviceCurtain curtain;
	UpdateDeviceTask(ActivitySetDeviceCurtain curtain) {
		this.curtain = curtain;
	}

	@Override
	public void run() {
		try {
			while (curtain.progressDialog.isShowing()) {
				Thread.sleep(1000);
				curtain.updateState++;
				if ( curtain.updateState > AppConfig.timeoutSeconds) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = false;
					curtain.handler.sendMessage(msg);
					break;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
