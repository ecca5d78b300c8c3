/*
 * Waits for the server, then starts a new session with argument true, in that order.
 */
package com.smarthome.ui;

class LoginRetryRunnable implements Runnable {
	final ActivityLogin login;

	LoginRetryRunnable(ActivityLogin login) {
		this.login = login;
	}

	@Override
	public void run() {
		this.login.waitForServer();
		this.login.initSession(true);
	}
}
