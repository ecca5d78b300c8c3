/*
 * Handles a click on a device's arm button in ActivityMain. With no password requirement stored,
 * it hands the device to main.alarmMessageHandler with what 1 at once. Otherwise it stores the
 * device in currentDevice and opens dialog -4, which PasswordCheckClickListener closes after a
 * match.
 */
package com.smarthome.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.torvelin.model.Device;
import com.torvelin.util.AppConfig;

class DeviceArmClickListener implements View.OnClickListener {
	private final Device device;
	final ActivityMain main;

	DeviceArmClickListener(ActivityMain main, Device device) {
		this.main = main;
		this.device = device;
	}

	@Override
	public void onClick(View view) {
		SharedPreferences prefs = this.main.getSharedPreferences(
				AppConfig.appName, Context.MODE_PRIVATE);
		// 检测是否已经设置密码
		if (prefs.getString(AppConfig.needPwdKey, AppConfig.nullValue).equals(
				AppConfig.nullValue)) {
			Message message = new Message();
			message.what = 1;
			message.obj = this.device;
			this.main.alarmMessageHandler.sendMessage(message);
		} else {
			this.main.currentDevice = this.device;
			// A value of 1 tells PasswordCheckClickListener to send an arm message (what 1) once
			// the password matches.
			this.main.defaultAlarmSound = 1;
			this.main.showDialog(-4);
		}
	}
}
