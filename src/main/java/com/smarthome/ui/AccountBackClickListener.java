/*
 * Back button for the account settings screen that finishes the activity and does nothing else.
 */
package com.smarthome.ui;

import android.view.View;

class AccountBackClickListener implements View.OnClickListener {
		private final ActivitySetAccount activity;
	    
	    AccountBackClickListener(ActivitySetAccount activity ) {
	    	this.activity = activity;
	    }
			public void onClick(View arg0) {
				activity.finish();
			}
	}
