/*
 * Restarts the app: it saves settings, launches this package's own launch activity with
 * FLAG_ACTIVITY_CLEAR_TOP, and then kills the current process.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

class AdminRestartListener implements View.OnClickListener {

	final ActivityMainAdmin activityMainAdmin;

	AdminRestartListener(ActivityMainAdmin activityMainAdmin) {
		this.activityMainAdmin = activityMainAdmin;
	}

	@Override
	public void onClick(View v) {
		// Settings are saved before anything else because the process is killed at the end and
		// unsaved state would be lost.
		activityMainAdmin.saveSettings();
		Intent i = activityMainAdmin
				.getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(
						activityMainAdmin.getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activityMainAdmin.startActivity(i);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
