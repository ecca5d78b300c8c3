/*
 * Cancel button on the send-later screen; it hands closing to activity.closeActivity rather than
 * calling finish directly.
 */
package com.smarthome.ui;

import android.view.View;

class SendLaterCancelClickListener implements View.OnClickListener {
    	private final ActivitySendLater activity;
	    
	    SendLaterCancelClickListener(ActivitySendLater activity) {
	    	this.activity = activity;
	    }
			public void onClick(View v) {
				activity.closeActivity();
			}
	}
