/*
 * Watchdog run on a worker thread: once a second while the progress dialog shows, it increments
 * pageState, and once pageState passes 4 it sends code 2 to both the top and next handlers and
 * stops; code 2 is the failure case in LogbookAlarmRefreshHandler.
 */
package com.smarthome.ui;

import android.os.Message;

class LogbookAlarmTimeoutRunnable2 implements Runnable {
		LogbookAlarmTimeoutRunnable2(ActivitySetLogbookAlarmAdmin owner) {
			mOwner = owner;
		}
		
		private	final ActivitySetLogbookAlarmAdmin mOwner;
		
		public void run() {			
			try {
				while(mOwner.progressDialog.isShowing()){
					Thread.sleep(1000);				
					mOwner.pageState++;
					if (mOwner.pageState > 4) {											
							
							Message msg = new Message();
							msg.what = 2 ;
							mOwner.topHandler.sendMessage(msg);
							// a Message instance can only be queued once
							Message nextMsg = new Message();
							nextMsg.what = 2 ;
							mOwner.nextHandler.sendMessage(nextMsg);
							break;		
					}										
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	
}
