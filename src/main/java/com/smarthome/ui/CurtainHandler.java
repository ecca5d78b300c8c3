/*
 * Applies the results of curtain device edits. Message 0 reports a rename, message 1 a room change
 * and message 3 a timeout, and each carries a Boolean in obj. On success the handler refreshes the
 * name, room and title views and writes a log line. On failure it shows a toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.RoomDao;

import java.lang.ref.WeakReference;

class CurtainHandler extends Handler {
	/**
	 * Held weakly so a queued message does not keep a finished activity alive; once the reference
	 * is cleared, messages are ignored.
	 */
	WeakReference activityRef;
	CurtainHandler(ActivitySetDeviceCurtain activity) {
		activityRef = new WeakReference(activity);
	}
	@Override
	public void handleMessage(Message msg) {
		ActivitySetDeviceCurtain curtain = (ActivitySetDeviceCurtain) activityRef.get();
		if (curtain == null)
			return;
		// Cancelled before the switch, so any message ends the wait, even one with an unlisted
		// what code.
		if (curtain.progressDialog != null)
			curtain.progressDialog.cancel();
		String str = "";
		switch (msg.what) {
		case 0:
			if ((Boolean) msg.obj) {
				// 设备改名成功
				curtain.nameView.setText(curtain.device.getName());
				if (curtain.houseName != null)
					curtain.titleView.setText(" < " + curtain.device.getName());
				else
					curtain.titleView.setText(" < " + curtain.device.getName());
				// 写日志文件
				if (curtain.houseName != null)
					str += curtain.houseName;
				// The log line is the room name if known, then originalName, the rename text and
				// houseText, which OkNameListener filled with the typed name; e.g.
				// "Kitchen"+"Lamp"+text+"Light".
				str += curtain.originalName
						+ ""
						+ curtain.getResources().getString(R.string.str_change_name);
				str += curtain.houseText;
				curtain.writeLog(str);
			} else {
				Toast.makeText(
						curtain.getApplication(),
						curtain.getResources().getString(R.string.str_change_failed)
					 	+ "！", Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			// obj must be a Boolean for cases 0, 1 and 3, because the cast is unconditional.
			if ((Boolean) msg.obj) {
				// 创建数据库连接对象
				if (curtain.houseManager == null)
					curtain.houseManager = new RoomDao(curtain);
				// Saved before houseName is replaced, so the log can begin with the room the
				// device left; RoomDao is created on first use and kept.
				String oldHouseName = curtain.houseName;
				// 设备更换房间成功
				curtain.houseName = curtain.houseManager
						.getRoomById(curtain.device.getRoomId()).getName();
				curtain.houseView.setText(curtain.houseName);
				curtain.titleView.setText(" < " + curtain.device.getName());
				// 写日志文件
				if (oldHouseName != null)
					str += oldHouseName;
				str += curtain.device.getName()
						+ ""
						+ curtain.getResources().getString(R.string.str_change_place)
						+ curtain.houseName;
				curtain.writeLog(str);
			} else {
				Toast.makeText(
						curtain.getApplication(),
						curtain.getResources().getString(R.string.str_change_failed)
					 	+ "！", Toast.LENGTH_LONG).show();
			}
			break;
		// UpdateDeviceTask sends this with obj false, which produces the check-network toast.
		case 3:// 设备修改超时
			if (!(Boolean) msg.obj) {
				Toast.makeText(
						curtain.getApplication(),
						curtain.getResources().getString(R.string.str_check_net),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
