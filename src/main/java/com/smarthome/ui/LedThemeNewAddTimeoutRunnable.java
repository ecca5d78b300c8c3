/*
 * Polls once a second while progressDialog is showing and adds one to progressStep each time. Once
 * the count passes AppConfig.timeoutSeconds, it posts what 5 with obj false to uiHandler and
 * stops.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class LedThemeNewAddTimeoutRunnable implements Runnable {
	final ActivitySetLedThemeNewAdd activity;

	LedThemeNewAddTimeoutRunnable(ActivitySetLedThemeNewAdd activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			while (activity.progressDialog.isShowing()) {
				Thread.sleep(1 * 1000);
				// progressStep is not reset here, so starting from 0 with a limit of 10, the
				// message goes out after the eleventh sleep.
				activity.progressStep = activity.progressStep + 1;
				/**************** 请求超时 ********************/
				if (activity.progressStep > AppConfig.timeoutSeconds) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = false;
					activity.uiHandler.sendMessage(msg);
					break;
				}
			}

		} catch (InterruptedException e) {
			// An interrupt ends the wait without sending any message.
			e.printStackTrace();
		}
	}
}
