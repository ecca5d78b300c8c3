/*
 * Exits from the login screen. When a session exists it disconnects it and stops its heartbeat,
 * then kills the app's own process.
 */
package com.smarthome.ui;

import android.os.Process;
import android.view.View;

class LoginExitClickListener implements View.OnClickListener {
	final ActivityLogin login;

	LoginExitClickListener(ActivityLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(View view) {
		if (this.login.session != null) {
			this.login.session.disconnect();
			this.login.session.stopHeartbeat();
		}

		Process.killProcess(Process.myPid());
	}
}
