/*
 * Send button on the send-later screen; each tap calls activity.resendMail with no local checks.
 */
package com.smarthome.ui;

import android.view.View;

class SendLaterSendClickListener implements View.OnClickListener {
private final ActivitySendLater activity;
    
    SendLaterSendClickListener(ActivitySendLater activity) {
    	this.activity = activity;
    }
		public void onClick(View v) {
			activity.resendMail();
		}
	}
