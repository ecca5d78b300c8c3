/*
 * Runs on the smoke-device settings screen's looper and applies the outcome of its background
 * updates. Every message first cancels the progress dialog, which also makes SmokeTimeoutRunnable
 * stop polling. msg.what then picks the change: name, room, timeout, alarm ring, alarm SMS or
 * automatic power-off. Success refreshes the matching view and writes a log line, and failure
 * shows a toast. Messages arriving after the weakly held activity is gone are dropped.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.RoomDao;

import java.lang.ref.WeakReference;

class SmokeHandler extends Handler {
	WeakReference activityRef;

	SmokeHandler(ActivitySetDeviceSmoke activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ActivitySetDeviceSmoke activity = (ActivitySetDeviceSmoke) activityRef.get();
		if (activity == null) {
			return;
		}
		// This runs before the switch, so what 2 or any unknown code also closes the dialog and
		// does nothing more.
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}

		switch (msg.what) {
		// 修改名称
		case 0:
			// Every branch unboxes msg.obj, so it must be a non-null Boolean. On success the label
			// and title are refreshed from device.getName(), not from the typed text.
			if ((Boolean) msg.obj) {
				activity.nameView.setText(activity.device.getName());
				String caption1;

				if (activity.roomName != null) {
					caption1 = " < " + activity.device.getName();
				} else {
					caption1 = " < " + activity.device.getName();
				}
				activity.titleView.setText(caption1);
				String log = "";
				if (activity.roomName != null) {
					log = log + activity.roomName;
				}
				// The log joins the optional room name, editedName, the change-name string and
				// editedValue with no separators.
				activity.writeLog(log + activity.editedName + activity.getResources().getString(R.string.str_change_name) + activity.editedValue);
			} else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_change_failed) + "！", Toast.LENGTH_LONG).show();
			}
			String caption;
			break;

		// 修改房间
		case 1:

			if ((Boolean) msg.obj) {
				if (activity.roomManager == null) {
					activity.roomManager = new RoomDao(activity);
				}
				// The old room name is saved before roomName is overwritten, so the log can start
				// with the room the device left.
				String pre = activity.roomName;
				// The name comes from the room whose id the device now holds. A null from
				// getRoomById would throw here.
				activity.roomName = activity.roomManager.getRoomById(activity.device.getRoomId()).getName();
				activity.houseView.setText(activity.roomName);
				caption = " < " + activity.device.getName();
				activity.titleView.setText(caption);
				String log = "";
				if (pre != null) {
					log = log + pre;
				}
				activity.writeLog(log + activity.device.getName() + activity.getResources().getString(R.string.str_change_place)
						+ activity.roomName);
			} else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_change_failed) + "！", Toast.LENGTH_LONG).show();
			}

			break;

		// SmokeTimeoutRunnable posts this code with false once its wait runs out. A true value
		// only closes the dialog.
		case 3:
			if ((Boolean) msg.obj)
				break;
			Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG).show();
			break;

		// 修改报警提示
		case 4:
			if ((Boolean) msg.obj) {
				// The state word starts as the unable string. With a linkage, both the toggle and
				// the word follow isRing(). With none, the toggle is switched on and the word
				// stays unable.
				String have = activity.getResources().getString(R.string.str_unable);
				if (activity.linkage != null) {

					activity.alarmRingToggle.setChecked(activity.linkage.isRing());
					if (activity.linkage.isRing())
						have = activity.getResources().getString(R.string.str_able);
					else
						have = activity.getResources().getString(R.string.str_unable);
				} else {
					activity.alarmRingToggle.setChecked(true);
				}
				String pre = "";
				if (activity.roomName != null) {
					pre = pre + activity.roomName;
				}
				activity.writeLog(pre + activity.device.getName() + activity.getResources().getString(R.string.str_alarm_ntoice) + have);
			} else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_change_failed) + "！", Toast.LENGTH_LONG).show();
			}

			break;
		// 修改报警短信
		case 5:

			// Same pattern as the ring case, driven by isSms(). Its log adds a full-width colon
			// before the state word.
			if ((Boolean) msg.obj) {
				String have = activity.getResources().getString(R.string.str_unable);
				if (activity.linkage != null) {

					activity.alarmSmsToggle.setChecked(activity.linkage.isSms());
					if (activity.linkage.isSms())
						have = activity.getResources().getString(R.string.str_able);
					else
						have = activity.getResources().getString(R.string.str_unable);
				} else {
					activity.alarmSmsToggle.setChecked(true);
				}
				String pre = "";
				if (activity.roomName != null) {
					pre = pre + activity.roomName;
				}
				activity.writeLog(pre + activity.device.getName() + activity.getResources().getString(R.string.s_set_device_alarmSms) + "："
						+ have);
			} else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_change_failed) + "！", Toast.LENGTH_LONG).show();
			}

			break;
		// 超量是否自动断电
		case 6:

			// Same pattern again, driven by isAutoPowerOff() and alarmOverProofToggle.
			if ((Boolean) msg.obj) {
				String have = activity.getResources().getString(R.string.str_unable);
				if (activity.linkage != null) {
					activity.alarmOverProofToggle.setChecked(activity.linkage.isAutoPowerOff());
					if (activity.linkage.isAutoPowerOff())
						have = activity.getResources().getString(R.string.str_able);
					else
						have = activity.getResources().getString(R.string.str_unable);
				} else {
					activity.alarmOverProofToggle.setChecked(true);
				}

				String pre = "";
				if (activity.roomName != null) {
					pre = pre + activity.roomName;
				}
				activity.writeLog(pre + activity.device.getName() + activity.getResources().getString(R.string.str_auto_poweroff) + have);
			} else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_change_failed) + "！", Toast.LENGTH_LONG).show();
			}

			break;

		}

	}

}
