/*
 * Polls once a second while updatingDialog is showing, adding one to progress. Once the count
 * passes AppConfig.timeoutSeconds, it sends what 4 with obj false to handler and stops.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class UpdatingTask implements Runnable {
	final ActivitySetLedThemeDetail activity;

	UpdatingTask(ActivitySetLedThemeDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (activity.updatingDialog.isShowing()) {
				Thread.sleep(1 * 1000);
				// progress is not reset here, so starting from 0 with a limit of 10, the message
				// goes out after the eleventh sleep.
				activity.progress = activity.progress + 1;
				/**************** 请求超时 ********************/
				if (activity.progress > AppConfig.timeoutSeconds) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = false;
					activity.handler.sendMessage(msg);
					break;
				}
			}

		} catch (InterruptedException e) {
			// An interrupt ends the wait without sending any message.
			e.printStackTrace();
		}
	}
}
