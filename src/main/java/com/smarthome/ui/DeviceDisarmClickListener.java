/*
 * Handles a click on a device's disarm button in ActivityMain. Smoke and gas sensors are refused
 * with a toast and are never disarmed here. Any other device is passed at once to
 * main.alarmMessageHandler with what 2 when no password requirement is stored. Otherwise it is
 * held in currentDevice while dialog -4 asks for the password.
 */
package com.smarthome.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceKind;
import com.torvelin.util.AppConfig;

class DeviceDisarmClickListener implements View.OnClickListener {
	private final Device device;
	final ActivityMain main;

	DeviceDisarmClickListener(ActivityMain main, Device device) {
		this.main = main;
		this.device = device;
	}

	@Override
	public void onClick(View view) {
		Toast toast;
		// 判断当前设备是否是烟雾报警
		if (this.device.getKind() == DeviceKind.SecuritySmoke) {
			toast = Toast.makeText(this.main, this.main.getResources()
					.getString(R.string.str_smoke_cnnot_disarmed), Toast.LENGTH_SHORT);
			toast.show();
		} else if (this.device.getKind() == DeviceKind.SecurityGas) {
			// 判断当前设备是否是煤气报警
			toast = Toast.makeText(this.main, this.main.getResources()
					.getString(R.string.str_gas_cnnot_disarmed), Toast.LENGTH_SHORT);
			toast.show();
		} else {
			SharedPreferences prefs = this.main.getSharedPreferences(
					AppConfig.appName, Context.MODE_PRIVATE);
			// A stored value equal to AppConfig.nullValue, or no entry at all, counts as no
			// password required.
			if (prefs.getString(AppConfig.needPwdKey, AppConfig.nullValue)
					.equals(AppConfig.nullValue)) {
				Message message = new Message();
				message.what = 2;
				message.obj = this.device;
				this.main.alarmMessageHandler.sendMessage(message);
			} else {
				this.main.currentDevice = this.device;
				// 2 makes PasswordCheckClickListener send a disarm message (what 2) instead of an
				// arm message.
				this.main.defaultAlarmSound = 2;
				this.main.showDialog(-4);
			}
		}
	}
}
