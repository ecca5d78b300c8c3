package com.smarthome.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Shows the ActivityMain dialog whose id arrives in msg.what and, when msg.obj is Boolean true,
 * also plays the alarm sound chosen by msg.arg1.
 */
@SuppressLint("HandlerLeak")
class AlarmMessageHandler extends Handler {
	final ActivityMain main;

	AlarmMessageHandler(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		this.main.showDialog(msg.what);
		System.out.println("--------------------------收到报警");
		// msg.obj must be a Boolean, so the sender decides whether the alarm is audible or only
		// shown.
		Boolean playSound = (Boolean) msg.obj;
		if (playSound) {
			this.main.playAlarm(msg.arg1);
		}

		super.handleMessage(msg);
	}
}
