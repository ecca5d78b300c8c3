/*
 * Acts as a learning timeout for ActivityTv. While the progress dialog stays shown, it adds one to
 * learnCount each second. If the count passes AppConfig.timeoutSeconds with the dialog still
 * shown, it sends message 2 with false to resultHandler.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class TvCountdownRunnable implements Runnable {
	final ActivityTv activity;

	TvCountdownRunnable(ActivityTv activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			// For example, if learnCount starts at 0 and timeoutSeconds is 30, the loop exits once
			// the count reaches 31, about 31 seconds later. A dismissed dialog ends the loop
			// without sending anything.
			do {
				if (!activity.progressDialog.isShowing())
					return;
				Thread.sleep(1000L);
				this.activity.learnCount = 
						1 + this.activity.learnCount;
			} while (this.activity.learnCount <= AppConfig.timeoutSeconds);
			if (!activity.progressDialog.isShowing())
				return;
			Message message = new Message();
			message.what = 2;
			message.obj = Boolean.valueOf(false);
			this.activity.resultHandler.sendMessage(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
