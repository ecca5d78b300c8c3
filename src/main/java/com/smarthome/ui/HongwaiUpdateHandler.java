/*
 * Applies the results of infrared device edits. Message 0 reports a rename, 1 a room change, 3 a
 * timeout, and 4 and 5 the alarm ring and SMS alarm settings, each with a Boolean in obj. Success
 * refreshes views or toggles and writes a line through addLog. Failure shows a toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.RoomDao;

import java.lang.ref.WeakReference;

/**
 *修改结果判断
 */
class HongwaiUpdateHandler extends Handler {
	/**
	 * Weak, so queued messages never keep a closed activity alive; a cleared reference makes
	 * handleMessage return at once.
	 */
	WeakReference activityRef;
	HongwaiUpdateHandler(ActivitySetDeviceHongwai activity) {
		activityRef = new WeakReference(activity);
	}
	@Override
	public void handleMessage(Message msg) {
		ActivitySetDeviceHongwai hongwai = (ActivitySetDeviceHongwai) activityRef.get();
		if (hongwai == null)
			return;
		// Cancelled before the switch for every message, so the progress dialog closes on any
		// reply or timeout.
		if (hongwai.progressDialog != null)
			hongwai.progressDialog.cancel();
		String str = "";
		switch (msg.what) {
		case 0:
			if ((Boolean) msg.obj) {
				// 设备改名成功
				hongwai.nameView.setText(hongwai.device.getName());
				if (hongwai.roomName != null)
					hongwai.titleView.setText(" < " + hongwai.device.getName());
				else
					hongwai.titleView.setText(" < " + hongwai.device.getName());
				// 写日志文件
				if (hongwai.roomName != null)
					str += hongwai.roomName;
				// The log reads room name if known, oldName, the rename text, then lastName. For
				// example: "Hall"+"Sensor"+text+"Door".
				str += hongwai.oldName
						+ hongwai.getResources().getString(R.string.str_change_name)
						+ hongwai.lastName;
				hongwai.addLog(str);
			} else {
				Toast.makeText(
						hongwai.getApplication(),
						hongwai.getResources().getString(R.string.str_change_failed) + "！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			if ((Boolean) msg.obj) {
				// 创建数据库连接对象
				if (hongwai.roomManager == null)
					hongwai.roomManager = new RoomDao(hongwai);
				// Kept before roomName is overwritten, so the log starts with the previous room.
				// RoomDao is created on first use.
				String oldHouseName = hongwai.roomName;
				// 设备更换房间成功
				hongwai.roomName = hongwai.roomManager
						.getRoomById(hongwai.device.getRoomId()).getName();
				hongwai.houseView.setText(hongwai.roomName);
				hongwai.titleView.setText(" < " + hongwai.device.getName());
				// 写日志文件
				if (oldHouseName != null)
					str += oldHouseName;
				str += hongwai.device.getName()
						+ hongwai.getResources().getString(R.string.str_change_place)
						+ hongwai.roomName;
				hongwai.addLog(str);
			} else {
				Toast.makeText(
						hongwai.getApplication(),
						hongwai.getResources().getString(R.string.str_change_failed) + "！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 3:// 设备修改超时
			if (!(Boolean) msg.obj) {
				Toast.makeText(
						hongwai.getApplication(),
						hongwai.getResources().getString(R.string.str_check_net),
						Toast.LENGTH_LONG).show();
			}
			break;
		case 4:// 报警铃声开关
			if ((Boolean) msg.obj) {
				String enable = hongwai.getResources().getString(R.string.str_unable);
				// With no securityConfig, the ring toggle is checked and logged as enabled.
				// Otherwise it follows isRing().
				if (hongwai.securityConfig != null) {
					hongwai.alarmRingToggle.setChecked(hongwai.securityConfig.isRing());
					if (hongwai.securityConfig.isRing())
						enable = hongwai.getResources().getString(R.string.str_able);
					else
						enable = hongwai.getResources().getString(R.string.str_unable);
				} else {
					hongwai.alarmRingToggle.setChecked(true);
					enable = hongwai.getResources().getString(R.string.str_able);
				}
				// 写日志文件
				if (hongwai.roomName != null)
					str += hongwai.roomName;
				str += hongwai.device.getName()
						+ hongwai.getResources().getString(R.string.s_set_device_alarmRing)
						+ "：" + enable;
				hongwai.addLog(str);
			} else {
				Toast.makeText(
						hongwai.getApplication(),
						hongwai.getResources().getString(R.string.str_change_failed) + "！",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 5:// 打开短信报警
			if ((Boolean) msg.obj) {
				String enable = hongwai.getResources().getString(R.string.str_unable);
				// Mirrors case 4 for the SMS alarm, using isSms() from securityConfig.
				if (hongwai.securityConfig != null) {
					hongwai.alarmSmsToggle.setChecked(hongwai.securityConfig.isSms());
					if (hongwai.securityConfig.isSms())
						enable = hongwai.getResources().getString(R.string.str_able);
					else
						enable = hongwai.getResources().getString(R.string.str_unable);
				} else {
					hongwai.alarmSmsToggle.setChecked(true);
					enable = hongwai.getResources().getString(R.string.str_able);
				}
				// 写日志文件
				if (hongwai.roomName != null)
					str += hongwai.roomName;
				str += hongwai.device.getName()
						+ hongwai.getResources().getString(R.string.s_set_device_alarmSms)
						+ "：" + enable;
				hongwai.addLog(str);
			} else {
				// On failure this case shows the check-network text, where the other cases show
				// the change-failed text.
				Toast.makeText(
						hongwai.getApplication(),
						hongwai.getResources().getString(R.string.str_check_net) + "！",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
