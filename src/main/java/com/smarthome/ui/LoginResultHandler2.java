/*
 * Turns login results into ActivityLogin actions: what 1 is success, what 2 is a failure whose
 * server text is in msg.obj, and what 3 is a timeout. Failure and timeout act only while
 * loginDialog is still showing.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.AppConfig;

class LoginResultHandler2 extends Handler {
	final ActivityLogin login;

	LoginResultHandler2(ActivityLogin login) {
		this.login = login;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A null AppConfig.loginUser opens the sync dialog and requests a download, but only
			// if the login dialog is still showing. Otherwise the branch logged as WAN login loads
			// devices and scenes, refreshes, writes a log entry and moves on to ActivityMain.
			if (AppConfig.loginUser == null) {
				if (this.login.loginDialog.isShowing()) {
					this.login.loginDialog.dismiss();
					this.login.showSyncDialog();
					(this.login.session.syncManager).requestDownload();
				}
			} else {
				System.out.println("------------------------广域网登录");
				this.login.session.loadDevices();
				this.login.session.loadScenes();
				this.login.session.refreshAll();
				ActivityLogin activity = this.login;
				String logText = this.login.getResources().getString(
						R.string.str_usr_login);
				activity.writeLog(logText);
				if (this.login.loginDialog.isShowing()) {
					this.login.loginDialog.dismiss();
				}

				Intent intent = new Intent();
				// A user named exactly "admin" (case-sensitive) is refused on this path and stays
				// on the login screen with a toast.
				if (this.login.currentUser.getName().equals("admin")) {
					Toast
							.makeText(
									this.login,
									this.login
											.getResources()
											.getString(
													R.string.str_admin_wan_not_allowed),
									1000).show();
				} else {
					intent.setClass(this.login, ActivityMain.class);
					this.login.startActivity(intent);
					ReceiverNet.setNetListener(null);
					this.login.finish();
				}
			}
			break;
		case 2:
			String text = (String) msg.obj;
			if (this.login.loginDialog.isShowing()) {
				this.login.loginDialog.dismiss();
				// Server text is mapped by substring, checked in order, so "No" wins over "Wrong"
				// and "Account". For example, "Wrong password. No retries" becomes the
				// user-not-exists message. Unmatched text is shown as received.
				if (text.contains("No")) {
					text = this.login.getResources().getString(
							R.string.str_usr_not_exists);
				} else if (text.contains("Wrong")) {
					text = this.login.getResources().getString(
							R.string.str_wrong_psw);
				} else if (text.contains("Account")) {
					text = this.login.getResources().getString(
							R.string.str_usr_frozen);
				}

				Toast.makeText(this.login, text, Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			if (this.login.loginDialog.isShowing()) {
				this.login.loginDialog.dismiss();
				Toast toast = Toast.makeText(this.login, this.login
						.getResources()
						.getString(R.string.str_login_timeout), Toast.LENGTH_SHORT);
				toast.show();
			}
			break;
		}

		super.handleMessage(msg);
	}
}
