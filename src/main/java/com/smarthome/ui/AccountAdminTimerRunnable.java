/*
 * Background loop that bumps activity.requestFlag once per second while the progress dialog shows.
 * Once the count passes AppConfig.timeoutSeconds, it posts code 3 to activity.handler every second
 * for as long as the dialog stays showing.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class AccountAdminTimerRunnable implements Runnable {
		private final ActivitySetAccountAdmin activity;
	    
	    AccountAdminTimerRunnable(ActivitySetAccountAdmin activity) {
	    	this.activity = activity;
	    }
			@Override
			public void run() {
				try {
					while (activity.progressDialog.isShowing()) {
						Thread.sleep(1000);
						activity.requestFlag++;
						if (activity.requestFlag > AppConfig.timeoutSeconds) {
							Message msg = new Message();
							msg.what = 3;
							activity.handler.sendMessage(msg);
						}					
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
	}
