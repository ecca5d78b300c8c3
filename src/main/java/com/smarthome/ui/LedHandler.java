/*
 * Main-thread handler for the LED settings screen that applies the replies to its background
 * update requests. It holds the activity weakly and skips messages once the activity is gone.
 * Every message first cancels the progress dialog, which ends LedTimeoutCounter's wait.
 * message.what selects the outcome: 0 is the name, 1 the icon, 2 the room, 3 a failure, 5 the open
 * delay and 6 the close delay. Cases 0 to 2 write a log line on success, cases 5 and 6 notify
 * session.ledDelayListener, and a false result shows a toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.RoomDao;

import java.lang.ref.WeakReference;

class LedHandler extends Handler {
	/**
	 * Weak, so a queued message does not keep a closed activity alive.
	 */
	WeakReference activityRef;

	LedHandler(ActivitySetDeviceLed activity) {
		this.activityRef = new WeakReference(activity);
	}

	public void handleMessage(Message message) {
		ActivitySetDeviceLed activity = (ActivitySetDeviceLed) this.activityRef.get();
		if (activity == null) {
			return;
		}
		String text;
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}

		// Any other what value only cancels the dialog.
		switch (message.what) {
		case 0:
			// message.obj must be a non-null Boolean for every case listed, otherwise the unboxing
			// throws.
			if (((Boolean) message.obj).booleanValue()) {
				activity.nameText.setText(activity.device.getName());
				text = activity.houseName != null ? " < " + activity.device.getName() : " < " + activity.device.getName();
				activity.titleText.setText(text);
				text = activity.houseName != null ? (new StringBuilder(String.valueOf("")).append(activity.houseName))
						.toString() : "";
				// The log line is the room name or an empty string, then editedName, the
				// name-change label, then placeholderText, the text LedRenameListener read from
				// the edit box.
				activity.writeLog(
						(new StringBuilder(String.valueOf(text)).append(activity.editedName).append(activity.getResources()
								.getString(R.string.str_change_name)).append(activity.placeholderText)).toString());
			} else {
				Toast toast = Toast.makeText(activity.getApplication(), (new StringBuilder(
						String.valueOf(activity.getResources().getString(R.string.str_change_failed)))).append("\uff01")
								.toString(),
						Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		case 1:
			if (((Boolean) message.obj).booleanValue()) {
				// Reloads the icon from the path now stored on the device.
				activity.loadIcon(activity.device.getIconPath());
				text = activity.houseName != null ? (new StringBuilder(String.valueOf("")).append(activity.houseName))
						.toString() : "";
				activity.writeLog((new StringBuilder(String.valueOf(text)).append(activity.editedName)
						.append(activity.getResources().getString(R.string.str_chang_pic)))
								.toString());
			} else {
				Toast toast = Toast.makeText(activity.getApplication(), (new StringBuilder(
						String.valueOf(activity.getResources().getString(R.string.str_change_failed)))).append("\uff01")
								.toString(),
						Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		case 2:
			if (((Boolean) message.obj).booleanValue()) {
				if (activity.houseStore == null) {
					activity.houseStore = new RoomDao(activity);
				}

				// Saves the previous room name for the log line before it is replaced.
				text = activity.houseName;
				// getRoomById must find the room, because its result is dereferenced directly.
				activity.houseName = activity.houseStore.getRoomById(activity.device.getRoomId()).getName();
				activity.houseText.setText(activity.houseName);
				String prefix = " < " + activity.device.getName();
				activity.titleText.setText(prefix);
				prefix = text != null ? (new StringBuilder(String.valueOf("")).append(text)).toString() : "";
				activity.writeLog(
						(new StringBuilder(String.valueOf(prefix)).append(activity.device.getName()).append(activity.getResources()
								.getString(R.string.str_change_place)).append(activity.houseName)).toString());
			} else {
				Toast toast = Toast.makeText(activity.getApplication(), (new StringBuilder(
						String.valueOf(activity.getResources().getString(R.string.str_change_failed)))).append("\uff01")
								.toString(),
						Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		case 3:
			// Only false acts; LedTimeoutCounter posts this case with false when the wait runs
			// out.
			if (!((Boolean) message.obj).booleanValue()) {
				Toast toast = Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_check_net),
						Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		case 5:
			if (((Boolean) message.obj).booleanValue()) {
				// With no ledDetail loaded, the success is not shown and the listener is not told.
				if (activity.ledDetail != null) {
					// The delay is cast to int before "s" is appended, so a delay of 3 shows as
					// "3s".
					activity.openDelayText
							.setText((new StringBuilder(String.valueOf((int) activity.ledDetail.getOpenDelay()))).append("s").toString());
					// The session-wide listener is optional; when set, it receives the device and
					// the new open delay.
					if (activity.session.ledDelayListener != null) {
						activity.session.ledDelayListener.onOpenDelayChanged(activity.device, (int) activity.ledDetail.getOpenDelay());
					}
				}
			} else {
				Toast toast = Toast.makeText(activity.getApplication(), (new StringBuilder(
						String.valueOf(activity.getResources().getString(R.string.str_change_failed)))).append("\uff01")
								.toString(),
						Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		case 6:
			if (((Boolean) message.obj).booleanValue()) {
				if (activity.ledDetail != null) {
					// Same as the open-delay case, but it updates the close-delay text and calls
					// onCloseDelayChanged.
					activity.closeDelayText
							.setText((new StringBuilder(String.valueOf((int) activity.ledDetail.getCloseDelay()))).append("s").toString());
					if (activity.session.ledDelayListener != null) {
						activity.session.ledDelayListener.onCloseDelayChanged(activity.device, (int) activity.ledDetail.getCloseDelay());
					}
				}
			} else {
				Toast toast = Toast.makeText(activity.getApplication(), (new StringBuilder(
						String.valueOf(activity.getResources().getString(R.string.str_change_failed)))).append("\uff01")
								.toString(),
						Toast.LENGTH_LONG);
				toast.show();
			}
		}

	}
}
