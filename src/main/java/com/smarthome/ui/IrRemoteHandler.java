/*
 * Main-thread handler for the IR remote settings screen that applies the results of background
 * requests. It holds the activity weakly and drops messages once the activity is gone. Every
 * message first cancels the progress dialog. message.what then selects the outcome: 0 is a rename,
 * 1 a room change, 2 the end of a delete batch, and 3 a failure such as the one IrTimeoutCounter
 * posts.
 */
package com.smarthome.ui;

import android.view.View;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.dao.RoomDao;

import java.lang.ref.WeakReference;

class IrRemoteHandler extends Handler {
	/**
	 * Weak, so a queued message does not keep a closed activity alive.
	 */
	WeakReference activityRef;

	IrRemoteHandler(ActivitySetDeviceIrRemote activity) {
		this.activityRef = new WeakReference(activity);
	}

	public void handleMessage(Message message) {
		ActivitySetDeviceIrRemote activity = (ActivitySetDeviceIrRemote) this.activityRef.get();
		if (activity == null) {
			return;
		}
		String text;
		// Cancelling here makes isShowing false, which also ends the IrTimeoutCounter loop.
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}

		switch (message.what) {
		case 0:
			// message.obj must be a non-null Boolean for cases 0, 1 and 3, otherwise the unboxing
			// throws.
			if (((Boolean) message.obj).booleanValue()) {
				activity.nameView.setText(activity.device.getName());
				text = activity.houseName != null ? " < " + activity.device.getName() : " < " + activity.device.getName();
				activity.titleView.setText(text);
				text = activity.houseName != null ? (new StringBuilder(String.valueOf("")).append(activity.houseName))
						.toString() : "";
				// The log line is the room name or an empty string, then savedText, a fixed label,
				// then savedName, which RenameDeviceListener read from the edit box.
				activity.writeLog(
						(new StringBuilder(String.valueOf(text)).append(activity.savedText).append("\u66f4\u6539\u540d\u79f0\uff1a")
								.append(activity.savedName)).toString());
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
				if (activity.houseDao == null) {
                    activity.houseDao = new RoomDao(activity);
				}

				// Saves the previous room name for the log line before it is replaced by the room
				// now stored on the device.
				text = activity.houseName;
                // getRoomById must find the room, because its result is dereferenced directly.
                activity.houseName = activity.houseDao.getRoomById(activity.device.getRoomId()).getName();
				activity.houseView.setText(activity.houseName);
				String prefix = " < " + activity.device.getName();
				activity.titleView.setText(prefix);
				prefix = text != null ? (new StringBuilder(String.valueOf("")).append(text)).toString() : "";
				activity.writeLog(
						(new StringBuilder(String.valueOf(prefix)).append(activity.device.getName()).append(activity.getResources()
								.getString(R.string.str_change_place)).append(activity.houseName)).toString());
				// Reloads the IR list so it reflects the device's new room.
				activity.refreshIrList();
			} else {
				Toast toast = Toast.makeText(activity.getApplication(), (new StringBuilder(
						String.valueOf(activity.getResources().getString(R.string.str_change_failed)))).append("\uff01")
								.toString(),
						Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		case 2:
			// Ends a delete batch whatever obj holds: it clears the selection, leaves delete mode
			// and hides the delete bar.
			activity.selectedList.clear();
			activity.deleting = false;
			activity.refreshIrList();
			activity.deleteLayout.setVisibility(View.GONE);
			break;
		case 3:
			// Only a false result acts here. If a delete batch is running, it is abandoned, and
			// the interrupt stops the DeleteIrRemoteTask wait loop.
			if (!((Boolean) message.obj).booleanValue()) {
				if (activity.deleting) {
					activity.deleting = false;
					activity.refreshIrList();
					activity.deleteLayout.setVisibility(View.GONE);
					if (activity.deleteThread != null) {
						activity.deleteThread.interrupt();
					}
				}

				Toast toast = Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.str_check_net),
						Toast.LENGTH_LONG);
				toast.show();
			}
		}

	}
}
