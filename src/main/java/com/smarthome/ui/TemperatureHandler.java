/*
 * Runs on the temperature-device settings screen's looper and applies the results of its
 * background updates. Every message cancels the progress dialog first, which also ends
 * TemperatureTimeoutRunnable's polling. What 0 reports a rename, 1 a room move and 3 the timeout,
 * and other codes do nothing more. Success refreshes labels and logs the change, failure shows a
 * toast, and a collected activity makes the message a no-op.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.RoomDao;

import java.lang.ref.WeakReference;

class TemperatureHandler extends Handler {
	WeakReference activityRef;

	TemperatureHandler(ActivitySetDeviceTemperature activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ActivitySetDeviceTemperature activity = (ActivitySetDeviceTemperature) activityRef.get();
		if (activity == null)
			return;
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		switch (msg.what) {
		// 修改名称
		case 0:
			// msg.obj must be a non-null Boolean. On success the label and title show
			// device.getName(), whether or not roomName is set.
			if ((Boolean) msg.obj) {
				activity.nameText.setText(activity.device.getName());
				String caption1;

				if (activity.roomName != null) {
					caption1 = " < " + activity.device.getName();
				} else {
					caption1 = " < " + activity.device.getName();
				}
				activity.titleText.setText(caption1);
				String log = "";
				if (activity.roomName != null) {
					log = log + activity.roomName;
				}
				// The log joins the optional room name, oldName, the change-name string and
				// pendingName with no separators.
				activity.writeLog(log + activity.oldName + activity.getResources().getString(R.string.str_change_name) + activity.pendingName);
			} else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_change_failed) + "！", Toast.LENGTH_LONG).show();
			}
			String caption;
			break;

		case 1:

			if ((Boolean) msg.obj) {
				// The room DAO is created lazily, on the first successful move only.
				if (activity.roomManager == null) {
					activity.roomManager = new RoomDao(activity);
				}
				// The old name is saved before the lookup overwrites roomName, so the log names
				// the room left. A null from getRoomById would throw.
				String pre = activity.roomName;
				activity.roomName = activity.roomManager.getRoomById(activity.device.getRoomId()).getName();
				activity.houseText.setText(activity.roomName);
				caption = " < " + activity.device.getName();
				activity.titleText.setText(caption);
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

		// TemperatureTimeoutRunnable posts this code with false. A true value only closes the
		// dialog.
		case 3:
			if ((Boolean) msg.obj)
				break;
			Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG).show();
			break;
		}

	}

}
