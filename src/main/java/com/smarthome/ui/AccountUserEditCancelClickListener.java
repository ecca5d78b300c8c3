/*
 * Cancel button for the admin user edit screen, closing it without calling saveChanges on the
 * entered values.
 */
package com.smarthome.ui;

import android.view.View;

class AccountUserEditCancelClickListener implements View.OnClickListener {
    	private final ActivitySetAccounAdmintUserEdit activity;
	    
	    AccountUserEditCancelClickListener(ActivitySetAccounAdmintUserEdit activity) {
	    	this.activity = activity;
	    }
			public void onClick(View arg0) {
				activity.finish();
			}
	}
