/*
 * Restarts the app from ActivityMain. It saves settings, sends the sync manager's third packet
 * with the current user's name, starts the package's launch activity with FLAG_ACTIVITY_CLEAR_TOP,
 * and then kills the current process.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.torvelin.model.DeviceInfo;

class RestartAppClickListener implements View.OnClickListener {
	final ActivityMain main;

	RestartAppClickListener(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		this.main.saveSettings();
		DeviceInfo user = new DeviceInfo();
		user.setName(this.main.app.getProfile().getName());
		this.main.sessionCore.syncManager.sendThirdPacket(user);
		// getLaunchIntentForPackage returns null when the package has no launcher activity.
		Intent launchIntent = this.main.getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(
						this.main.getBaseContext().getPackageName());
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.main.startActivity(launchIntent);
		Process.killProcess(Process.myPid());
	}
}
