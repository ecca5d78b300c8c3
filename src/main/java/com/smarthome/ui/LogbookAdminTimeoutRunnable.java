/*
 * Polls once a second while progressDialog is showing, adding one to queryState. Once the count
 * passes AppConfig.timeoutSeconds, it posts what 2 with obj false to uiHandler and stops.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class LogbookAdminTimeoutRunnable implements Runnable {
	final ActivitySetLogbookAdmin activity;

	LogbookAdminTimeoutRunnable(ActivitySetLogbookAdmin activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (activity.progressDialog.isShowing()) {
				Thread.sleep(1 * 1000);
				// queryState is not reset here, so the wait is shorter if it does not start at 0.
				activity.queryState = activity.queryState + 1;
				/**************** 请求超时 ********************/
				if (activity.queryState > AppConfig.timeoutSeconds) {
					Message msg = new Message();
					msg.what = 2;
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
