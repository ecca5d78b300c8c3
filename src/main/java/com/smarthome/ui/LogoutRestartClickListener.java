/*
 * Sends the sync manager's third packet with the current user's name, stops the heartbeat,
 * disconnects the session and then kills the process. The packet goes first, while the link is
 * still up.
 */
package com.smarthome.ui;

import android.os.Process;
import android.view.View;

import com.torvelin.model.DeviceInfo;

class LogoutRestartClickListener implements View.OnClickListener {
	final ActivityMain main;

	LogoutRestartClickListener(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		DeviceInfo user = new DeviceInfo();
		user.setName(this.main.app.getProfile().getName());
		this.main.sessionCore.syncManager.sendThirdPacket(user);
		this.main.sessionCore.stopHeartbeat();
		this.main.sessionCore.disconnect();
		Process.killProcess(Process.myPid());
	}
}
