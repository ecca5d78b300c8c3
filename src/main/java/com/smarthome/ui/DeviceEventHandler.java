/*
 * Carries out arm (what 1) and disarm (what 2) requests for the Device in msg.obj against
 * ActivityMain's list of pending alarms. Any running alarm sound is stopped first, even when the
 * device is not in the list. On a match, the dialog keyed by the device id is closed, the command
 * goes out through sessionCore.deviceController, and the entry leaves alarmDevices.
 */
package com.smarthome.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.torvelin.model.Device;

import java.util.Iterator;
import java.util.Map;

@SuppressLint("HandlerLeak")
class DeviceEventHandler extends Handler {
	final ActivityMain main;

	DeviceEventHandler(ActivityMain main) {
		this.main = main;
	}

	@Override
	public void handleMessage(Message msg) {
		// 停止报警
		this.main.stopAlarm();
		// 设备信息
		Device device = (Device) msg.obj;
		Iterator iterator;
		Map entry;
		Device alarmDevice;
		switch (msg.what) {
		// 布防
		case 1:
			// alarmDevices holds maps whose "device" key holds a Device. The loop stops at the
			// first entry with the same id, and returns without sending anything if none matches.
			iterator = this.main.alarmDevices.iterator();
			do {
				if (!iterator.hasNext()) {
					super.handleMessage(msg);
					return;
				}

				entry = (Map) iterator.next();
				alarmDevice = (Device) entry.get("device");
				System.out.println("--------处理报警1："+alarmDevice.getId()+":"+alarmDevice.getName());
				// 如果id相同
			} while (alarmDevice.getId() != device.getId());
			System.out.println("--------处理报警2："+alarmDevice.getId()+":"+alarmDevice.getName());
			// 取消报警UI
			this.main.removeDialog(alarmDevice.getId());
			this.main.sessionCore.deviceController.sendArm(alarmDevice);
			// Only the first matching entry is removed, so any later entry with the same id stays
			// in the list.
			this.main.alarmDevices.remove(entry);
			break;
		// 撤防
		case 2:
			iterator = this.main.alarmDevices.iterator();

			do {
				if (!iterator.hasNext()) {
					super.handleMessage(msg);
					return;
				}

				entry = (Map) iterator.next();
				alarmDevice = (Device) entry.get("device");
			} while (alarmDevice.getId() != device.getId());

			this.main.removeDialog(device.getId());
			this.main.sessionCore.deviceController.sendDisarm(alarmDevice);
			this.main.alarmDevices.remove(entry);
			break;
		}

		super.handleMessage(msg);
	}
}
