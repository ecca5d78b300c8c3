/*
 * Applies the results of gas device edits. Message 0 reports a rename, 1 a room change and 3 a
 * timeout. Messages 4, 5 and 6 report the alarm ring, SMS alarm and automatic power-off settings.
 * Each carries a Boolean in obj. Success updates views or toggles and writes a line through
 * addLog; failure shows a toast. The activity is held weakly, and the progress dialog is cancelled
 * before any case runs.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.RoomDao;

import java.lang.ref.WeakReference;

/**
 * 更新成功与否操作
 */
class GasUpdateHandler extends Handler {
	/**
	 * A weak reference lets the activity be collected while messages wait in the queue;
	 * handleMessage then returns without acting.
	 */
	WeakReference activityRef;
	GasUpdateHandler(ActivitySetDeviceGas activity) {
		activityRef = new WeakReference(activity);
	}
	@Override
	public void handleMessage(Message msg) {
		ActivitySetDeviceGas gas = (ActivitySetDeviceGas) activityRef.get();
		if (gas == null)
			return;
		// Cancelled for every message, including codes no case handles, so progress ends when any
		// reply or the timeout arrives.
		if (gas.progressDialog != null)
			gas.progressDialog.cancel();
		String str = "";
		switch (msg.what) {
		case 0:
			if ((Boolean) msg.obj) {
				// 设备改名成功
				gas.nameView.setText(gas.deviceInfo.getName());
				if (gas.houseName != null)
					gas.titleView.setText(" < " + gas.deviceInfo.getName());
				else
					gas.titleView.setText(" < " + gas.deviceInfo.getName());
				// 写日志文件
				if (gas.houseName != null)
					str += gas.houseName;
				// The log line is the room name if known, then editedName, the rename text and the
				// typed tempName. For example: "Kitchen"+"Gas"+text+"Gas2".
				str += gas.editedName
						+ gas.getResources().getString(R.string.str_change_name)
						+ gas.tempName;
				gas.addLog(str);
			} else {
				Toast.makeText(
						gas.getApplication(),
						gas.getResources().getString(R.string.str_change_failed) + "！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 1://更改房间
			// obj must be a Boolean here, as in cases 0, 3, 4, 5 and 6, because every case casts
			// it without a check.
			if ((Boolean) msg.obj) {
				// 创建数据库连接对象
				if (gas.houseManager == null)
					gas.houseManager = new RoomDao(gas);
				// RoomDao is created on the first successful room change and reused after that.
				// The old name is kept so the log reads: old room, device, move text, new room.
				String oldHouseName = gas.houseName;
				// 设备更换房间成功
				gas.houseName = gas.houseManager
						.getRoomById(gas.deviceInfo.getRoomId()).getName();
				gas.houseView.setText(gas.houseName);
				gas.titleView.setText(" < " + gas.deviceInfo.getName());
				// 写日志文件
				if (oldHouseName != null)
					str += oldHouseName;
				str += gas.deviceInfo.getName()
						+ gas.getResources().getString(R.string.str_change_place)
						+ gas.houseName;
				gas.addLog(str);
			} else {
				Toast.makeText(
						gas.getApplication(),
						gas.getResources().getString(R.string.str_change_failed) + "！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 3:// 设备修改超时
			if (!(Boolean) msg.obj) {
				Toast.makeText(
						gas.getApplication(),
						gas.getResources().getString(R.string.str_check_net),
						Toast.LENGTH_LONG).show();
			}
			break;
		case 4:// 打开声光报警
			if ((Boolean) msg.obj) {
				// Starts as the disabled text and is replaced below by the text that matches the
				// toggle's final state.
				String enable = gas.getResources().getString(R.string.str_unable);
				if (gas.linkageSettings != null) {
					gas.alarmRingToggle.setChecked(gas.linkageSettings.isRing());
					if (gas.linkageSettings.isRing())
						enable = gas.getResources().getString(R.string.str_able);
					else
						enable = gas.getResources().getString(R.string.str_unable);
				} else {
					// With no linkageSettings loaded, a successful reply checks the ring toggle
					// and logs it as enabled.
					gas.alarmRingToggle.setChecked(true);
					enable = gas.getResources().getString(R.string.str_able);
				}
				// 写日志文件
				if (gas.houseName != null)
					str += gas.houseName;
				// For example, room "Kitchen" and device "Gas" give "Kitchen"+"Gas"+ring
				// label+"："+enabled text.
				str += gas.deviceInfo.getName()
						+ gas.getString(R.string.s_set_device_alarmRing)
						+ "：" + enable;
				gas.addLog(str);
			} else {
				Toast.makeText(
						gas.getApplication(),
						gas.getResources().getString(R.string.str_change_failed) + "！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 5:// 打开短信报警
			if ((Boolean) msg.obj) {
				String enable = gas.getResources().getString(R.string.str_unable);
				if (gas.linkageSettings != null) {
					// Same pattern as case 4 for the SMS alarm: the toggle follows isSms(), or is
					// checked when no settings are loaded.
					gas.alarmSmsToggle.setChecked(gas.linkageSettings.isSms());
					if (gas.linkageSettings.isSms())
						enable = gas.getResources().getString(R.string.str_able);
					else
						enable = gas.getResources().getString(R.string.str_unable);
				} else {
					gas.alarmSmsToggle.setChecked(true);
					enable = gas.getResources().getString(R.string.str_able);
				}
				// 写日志文件
				if (gas.houseName != null)
					str += gas.houseName;
				str += gas.deviceInfo.getName()
						+ gas.getString(R.string.s_set_device_alarmSms)
						+ "：" + enable;
				gas.addLog(str);
			} else {
				Toast.makeText(
						gas.getApplication(),
						gas.getResources().getString(R.string.str_change_failed) + "！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 6:// 打开超标断电
			if ((Boolean) msg.obj) {
				String enable = gas.getResources().getString(R.string.str_unable);
				if (gas.linkageSettings != null) {
					// Same pattern for automatic power-off, but this log joins the label and state
					// without the "：" separator.
					gas.alarmOverProofToggle.setChecked(gas.linkageSettings.isAutoPowerOff());
					if (gas.linkageSettings.isAutoPowerOff())
						enable = gas.getResources().getString(R.string.str_able);
					else
						enable = gas.getResources().getString(R.string.str_unable);
				} else {
					gas.alarmOverProofToggle.setChecked(true);
					enable = gas.getResources().getString(R.string.str_able);
				}
				// 写日志文件
				if (gas.houseName != null)
					str += gas.houseName;
				str += gas.deviceInfo.getName()
						+ gas.getResources().getString(R.string.str_auto_poweroff)
						+ enable;
				gas.addLog(str);
			} else {
				Toast.makeText(
						gas.getApplication(),
						gas.getResources().getString(R.string.str_change_failed) + "！",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
