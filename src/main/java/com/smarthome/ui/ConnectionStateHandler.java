/*
 * Reacts to connection-state messages for ActivityMain, and msg.obj must carry a ConnectionState.
 * Connected shows a success toast. Error does nothing. DisConnected shows a warning toast only now
 * and then, and starts a reconnect each time.
 */
package com.smarthome.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.callback.ConnectionState;
import com.torvelin.util.AppConfig;
import com.torvelin.util.AppLauncher;

@SuppressLint("HandlerLeak")
class ConnectionStateHandler extends Handler {
	final ActivityMain main;

	ConnectionStateHandler(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		ConnectionState state = (ConnectionState) msg.obj;
		Toast toast;
		switch (state) {
		case Connected: // 连接成功
			toast = Toast.makeText(this.main,
					this.main.getResources().getString(
							R.string.str_connect_server_success), Toast.LENGTH_SHORT);
			toast.show();
			break;
		case Error: // 错误
			break;
		case DisConnected: // 连接断开
			// alarmCount counts DisConnected messages. Starting from 0, ten messages raise it to
			// 10, and the eleventh sees 10 > 9, shows the toast and resets it to 0. The user is
			// therefore warned at most once per eleven drops.
			if (this.main.alarmCount > 9) {
				this.main.alarmCount = 0;
				// 系统不在后台运行
				if (!AppLauncher.isAppInBackground(this.main)) {
					toast = Toast.makeText(this.main,
							this.main.getResources().getString(
									R.string.str_unconnect_server), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					Log.d("", "------------------Main在后台运行");
				}
			} else {
				ActivityMain activity = this.main;
				int count = this.main.alarmCount;
				activity.alarmCount = count + 1;
			}

			// The reconnect runs on every DisConnected message while AppConfig.enabled is set,
			// whether or not the toast was shown.
			if (AppConfig.enabled) {
				this.main.sessionCore.connect(1);
			}
			break;
		}

		super.handleMessage(msg);
	}
}
