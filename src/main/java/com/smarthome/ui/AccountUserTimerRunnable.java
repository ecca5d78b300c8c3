package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

/**
 * Counts seconds while the progress dialog shows. Once requestState exceeds AppConfig.shortTimeoutSeconds,
 * it posts what 2, reported as a failed change.
 */
class AccountUserTimerRunnable implements Runnable {
		private final ActivitySetAccountUser activity;
	    
	    AccountUserTimerRunnable(ActivitySetAccountUser activity) {
	    	this.activity = activity;
	    }
			@Override
			public void run() {
				try {
					while (activity.progressDialog.isShowing()) {
						Thread.sleep(1000);
						activity.requestState++;
						if (activity.requestState > AppConfig.shortTimeoutSeconds) {
							Message msg = new Message();
							msg.what = 2;
							activity.handler.sendMessage(msg);
						}					
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
