/*
 * Cancel button on the user account screen; it finishes the activity without submitting the
 * entered values.
 */
package com.smarthome.ui;

import android.view.View;

class AccountUserCancelClickListener implements View.OnClickListener {
    	private final ActivitySetAccountUser activity;
	    
    	AccountUserCancelClickListener(ActivitySetAccountUser activity) {
	    	this.activity = activity;
	    }
	
			public void onClick(View arg0) {
				activity.finish();
			}
	}
