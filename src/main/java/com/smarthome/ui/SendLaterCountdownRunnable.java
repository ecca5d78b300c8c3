/*
 * While sendingDialog shows, this loop increments activity.retryCount once a second. Once the
 * count passes AppConfig.timeoutSeconds, it posts code 2 to sendHandler every second for as long
 * as the dialog stays showing.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

class SendLaterCountdownRunnable implements Runnable {
		private final ActivitySendLater activity;
	    
	    SendLaterCountdownRunnable(ActivitySendLater activity) {
	    	this.activity = activity;
	    }
			@Override
			public void run() {
				try {
					while (activity.sendingDialog.isShowing()) {
						Thread.sleep(1000);
						activity.retryCount++;
						if (activity.retryCount > AppConfig.timeoutSeconds) {
							Message msg = new Message();
							msg.what = 2;
							activity.sendHandler.sendMessage(msg);
						}					
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
