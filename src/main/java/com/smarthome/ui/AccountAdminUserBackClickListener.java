/*
 * Back button for the admin user screen; finishing the activity returns to whichever screen
 * started it.
 */
package com.smarthome.ui;

import android.view.View;

class AccountAdminUserBackClickListener implements View.OnClickListener {
    	private final ActivitySetAccountAdminUser activity;
	    
    	AccountAdminUserBackClickListener(ActivitySetAccountAdminUser activity) {
	    	this.activity = activity;
	    	
	    }
	
			public void onClick(View view) {
				activity.finish();
			}
	}
