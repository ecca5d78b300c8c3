/*
 * Counts seconds in pageState while progressDialog is showing. Once the count passes the fixed
 * limit of 4, it sends what 2 to both topHandler and nextHandler and stops.
 */
package com.smarthome.ui;

import android.os.Message;

class LogbookAlarmTimeoutRunnable implements Runnable {
	final ActivitySetLogbookAlarm activity;

	LogbookAlarmTimeoutRunnable(ActivitySetLogbookAlarm activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (activity.progressDialog.isShowing()) {
				Thread.sleep(1 * 1000);
				// Starting from 0, the fifth sleep brings pageState to 5 and triggers the timeout.
				activity.pageState = activity.pageState + 1;
				/**************** 请求超时 ********************/
				if (activity.pageState > 4) {
					Message msg = new Message();
					// No obj is set; the what 2 branch of the alarm handlers reads none.
					msg.what = 2;
					// 一条消息只能入队一次，另一个Handler用副本
					Message copy = Message.obtain(msg);
					activity.topHandler.sendMessage(msg);
					activity.nextHandler.sendMessage(copy);
					break;
				}
			}

		} catch (InterruptedException e) {
			// An interrupt ends the wait without notifying either handler.
			e.printStackTrace();
		}
	}
}
