/*
 * Click handler that opens managed dialog 3 on the admin activity, the same as
 * AdminShowDialog3Listener.
 */
package com.smarthome.ui;

import android.view.View;

class AdminShowDialogListener implements View.OnClickListener {

	final ActivityMainAdmin activityMainAdmin;

	AdminShowDialogListener(ActivityMainAdmin activityMainAdmin) {
		this.activityMainAdmin = activityMainAdmin;
	}

	@Override
	public void onClick(View v) {
		activityMainAdmin.showDialog(3);
	}
}
