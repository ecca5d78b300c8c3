/*
 * Back button for the user account screen; finishing the activity returns control to the screen
 * that opened it.
 */
package com.smarthome.ui;

import android.view.View;

class AccountUserBackClickListener implements View.OnClickListener {
    	private final ActivitySetAccountUser activity;
	    
    	AccountUserBackClickListener(ActivitySetAccountUser activity) {
	    	this.activity = activity;
	    	
	    }
	
			public void onClick(View arg0) {
				activity.finish();
			}
	}
