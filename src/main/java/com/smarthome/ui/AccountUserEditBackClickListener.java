/*
 * Back button for the admin user edit screen; it finishes the activity, so no pending input is
 * submitted.
 */
package com.smarthome.ui;

import android.view.View;

class AccountUserEditBackClickListener implements View.OnClickListener {
    	private final ActivitySetAccounAdmintUserEdit activity;
	    
	    AccountUserEditBackClickListener(ActivitySetAccounAdmintUserEdit activity) {
	    	this.activity = activity;
	    }
	
			public void onClick(View arg0) {
				activity.finish();
			}
	}
