/*
 * Applies the outcome of device-setting requests to an ActivitySetDeviceMenci screen on the
 * handler's thread. It reaches the activity through a weak reference and drops any message that
 * arrives after the activity is gone. It closes any progress dialog before acting on a message.
 * msg.what selects the setting: 0 for name, 1 for room, 3 for the network check, 4 for the ring
 * alert and 5 for the SMS alert. msg.obj carries a Boolean success flag. On success the handler
 * refreshes the matching views and writes an operation log line through the activity; on failure
 * it shows a toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.RoomDao;

import java.lang.ref.WeakReference;

class DeviceMenciHandler extends Handler {
	
	/**
	 * Weak so that a queued message does not keep a finished activity in memory; get() returns
	 * null once the activity has been collected.
	 */
	WeakReference menciRef;
	
	DeviceMenciHandler(ActivitySetDeviceMenci activity) {
		menciRef = new WeakReference(activity);
	}
	
	public void handleMessage(Message msg) {
		ActivitySetDeviceMenci activity = (ActivitySetDeviceMenci) menciRef.get();
		if (activity == null) {
			return;
		}
		// This runs for every message code, including codes the switch ignores, so any message
		// ends the wait.
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
		switch (msg.what) {
		case 0: // 重命名
			// msg.obj must be a Boolean; a null or any other type throws when it is cast or
			// unboxed.
			if (((Boolean)msg.obj) == true) {
				activity.nameText.setText(activity.device.getName());
				String str = " < " + activity.device.getName();
				if (activity.houseName != null) {
					str =  " < " + activity.device.getName();
				}
				activity.titleText.setText(str);
				// The log text joins, with no separators, the room name (or empty), editedName,
				// the rename string resource and placeholderText.
				String opLog = (activity.houseName != null ? activity.houseName : "")
				+ activity.editedName + activity.getResources().getString(R.string.str_change_name) + activity.placeholderText;
				activity.writeLog(opLog);
			}
			else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_change_failed) + "！", Toast.LENGTH_LONG).show();
			}
			break;
		case 1: // 修改房间
			if (((Boolean)msg.obj) == true) {
				// The room DAO is created the first time a room change succeeds and is reused
				// after that.
				if (activity.houseStore == null)
					activity.houseStore = new RoomDao(activity);
				
				// The old room name is kept so the log line can name the room the device came
				// from.
				String old = activity.houseName;
				// The room is looked up by device.getRoomId(), so the device object must already
				// hold the new room id when success is posted.
				activity.houseName = activity.houseStore.getRoomById(activity.device.getRoomId()).getName();
				activity.houseText.setText(activity.houseName);
				String str = " < " + activity.device.getName();
				
				activity.titleText.setText(str);
				String opLog = (old != null ? old : "") + activity.device.getName() + activity.getResources().getString(R.string.str_change_place) + activity.houseName;
				activity.writeLog(opLog);
			}
			else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_change_failed) + "！", Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
			// Only a failure gives feedback; success needs no view change.
			if (((Boolean)msg.obj) != true) {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_check_net), Toast.LENGTH_LONG).show();
			}
			break;
		case 4: // 是否响铃
			if (((Boolean)msg.obj) == true) {
				String action = activity.getResources().getString(R.string.str_unable);
				// With no alarmConfig the toggle is set on and the log says enabled; otherwise
				// both the toggle and the log follow isRing().
				if (activity.alarmConfig != null) {
					activity.ringToggle.setChecked(activity.alarmConfig.isRing());
					action = activity.alarmConfig.isRing() ? 
							activity.getResources().getString(R.string.str_able):
							activity.getResources().getString(R.string.str_unable); 
				}
				else {
					activity.ringToggle.setChecked(true);
					action = activity.getResources().getString(R.string.str_able);
				}
				String opLog = (activity.houseName != null ? activity.houseName : "") + 
								activity.device.getName() + 
								activity.getResources().getString(R.string.str_alarm_ntoice) + 
								action;
				activity.writeLog(opLog);
			}
			else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_change_failed) + "！", Toast.LENGTH_LONG).show();
			}
			break;
		case 5: // 是否发信息
			if (((Boolean)msg.obj) == true) {
				String action = activity.getResources().getString(R.string.str_unable);
				// This follows the same pattern as case 4 for the SMS toggle, with a colon between
				// the label and the action in the log.
				if (activity.alarmConfig != null) {
					activity.smsToggle.setChecked(activity.alarmConfig.isSms());
					action = activity.alarmConfig.isSms() ? 
							activity.getResources().getString(R.string.str_able):
							activity.getResources().getString(R.string.str_unable); 
				}
				else {
					activity.smsToggle.setChecked(true);
					action = activity.getResources().getString(R.string.str_able);
				}
				String opLog = (activity.houseName != null ? activity.houseName : "") + 
								activity.device.getName() + 
								activity.getResources().getString(R.string.s_set_device_alarmSms) + "：" +
								action;
				activity.writeLog(opLog);
			}
			else {
				Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_change_failed) + "！", Toast.LENGTH_LONG).show();
			}
			break;
		// Any other code, including 2, only closes the progress dialog.
		default:
			break;
		}
	}

}
