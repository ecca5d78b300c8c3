package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback.ConnectionState;
import com.torvelin.util.AppLauncher;

/**
 * Reacts to service connection states posted to the login screen; msg.obj must be a
 * ConnectionState.
 */
class LoginConnectionHandler extends Handler {
	final ActivityLogin login;

	LoginConnectionHandler(ActivityLogin login) {
		this.login = login;
	}

	@Override
	public void handleMessage(Message msg) {
		// 服务连接状态
		ConnectionState state = (ConnectionState) msg.obj;
		// Error is ignored; any state other than DisConnected registers this screen as state listener again.
		if (state != ConnectionState.Error) {
			if (state == ConnectionState.DisConnected) {
				// Throttles the notice: from 0, disconnects 1 to 10 only count up, and the 11th
				// shows it and resets to 0.
				if (this.login.statusCode > 9) {
					this.login.statusCode = 0;
					// 系统不在后台运行
					if (!AppLauncher.isAppInBackground(this.login)) {
						Toast toast = Toast.makeText(this.login, this.login
								.getResources().getString(
										R.string.str_unconnect_server), Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Log.d("",
								"------------------Login在后台运行");
					}
				} else {
					ActivityLogin activity = this.login;
					int count = this.login.statusCode;
					activity.statusCode = count + 1;
				}
			} else if (!this.login.isFinishing()) {
				// once the login screen has handed over to a main screen, that screen keeps the link's states
				this.login.session.setStateListener(this.login);
			}
		}

		super.handleMessage(msg);
	}
}
