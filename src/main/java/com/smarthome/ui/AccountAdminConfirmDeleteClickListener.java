/*
 * Confirm button of a delete dialog: it deletes the activity's currently selected user, then
 * removes the dialog whose id was given at construction.
 */
package com.smarthome.ui;

import android.view.View;

class AccountAdminConfirmDeleteClickListener implements View.OnClickListener {
		private final ActivitySetAccountAdmin activity;
	    private final int dialogId;
	    
		AccountAdminConfirmDeleteClickListener(ActivitySetAccountAdmin activity, int dialogId) {
	    	this.activity = activity;
	    	this.dialogId = dialogId;
	    }
			public void onClick(View view) {
				activity.deleteUser(activity.selectedUser);
				activity.removeDialog(dialogId);
			}
	}
