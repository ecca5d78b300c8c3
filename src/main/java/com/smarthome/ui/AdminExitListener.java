/*
 * Click handler that disconnects the admin session and then ends the app's own process.
 */
package com.smarthome.ui;

import android.view.View;

/**
 * Release the session and exit.
 * 
 */
class AdminExitListener implements View.OnClickListener {

	final ActivityMainAdmin activityMainAdmin;

	AdminExitListener(ActivityMainAdmin activityMainAdmin) {
		this.activityMainAdmin = activityMainAdmin;
	}

	@Override
	public void onClick(View v) {
		// The disconnect must come first, because killProcess ends the process at once and nothing
		// after it runs.
		activityMainAdmin.sessionCore.disconnect();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
