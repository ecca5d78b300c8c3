/*
 * Cancel button of an admin dialog; removeDialog drops the dialog with the stored id, so the next
 * showDialog for that id builds it anew.
 */
package com.smarthome.ui;

import android.view.View;

class AccountAdminDismissClickListener implements View.OnClickListener {
		private final ActivitySetAccountAdmin activity;
		private final int dialogId;
	    
		AccountAdminDismissClickListener(ActivitySetAccountAdmin activity, int dialogId) {
	    	this.activity = activity;
			this.dialogId = dialogId;
	    }	 
			public void onClick(View view) {
				activity.removeDialog(dialogId);
			}
		}
