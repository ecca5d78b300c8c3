/*
 * Exits from ActivityMain. It sends the sync manager's third packet naming the current profile's
 * user, then kills the app's own process at once.
 */
package com.smarthome.ui;

import android.os.Process;
import android.view.View;

import com.torvelin.model.DeviceInfo;

class LogoutExitClickListener implements View.OnClickListener {
	final ActivityMain main;

	LogoutExitClickListener(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		DeviceInfo user = new DeviceInfo();
		user.setName(this.main.app.getProfile().getName());
		this.main.sessionCore.syncManager.sendThirdPacket(user);
		Process.killProcess(Process.myPid());
	}
}
