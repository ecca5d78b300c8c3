package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

/**
 * Counts seconds while the progress dialog shows. Once requestFlag exceeds AppConfig.shortTimeoutSeconds,
 * it posts what 2, which the handler shows as failure.
 */
class AccountUserEditTimerRunnable implements Runnable {
		private final ActivitySetAccounAdmintUserEdit activity;
	    
	    AccountUserEditTimerRunnable(ActivitySetAccounAdmintUserEdit activity) {
	    	this.activity = activity;
	    }
			@Override
			public void run() {
				try {
					while (activity.progressDialog.isShowing()) {
						Thread.sleep(1000);
						activity.requestFlag++;
						if (activity.requestFlag > AppConfig.shortTimeoutSeconds) {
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
