package com.smarthome.ui;

import android.view.View;

class AdminRemoveDialogListener implements View.OnClickListener {

	final ActivityMainAdmin activityMainAdmin;

	AdminRemoveDialogListener(ActivityMainAdmin activityMainAdmin) {
		this.activityMainAdmin = activityMainAdmin;

	}

	@Override
	public void onClick(View v) {
		// removeDialog discards cached dialog 3, so its next showing is built anew.
		activityMainAdmin.removeDialog(3);
	}
}
