/*
 * Handles results for an ActivityTv through a WeakReference and cancels any progress dialog first.
 * Message 0 carries the outcome of learning an IR command. On success the option joins both
 * command lists, its action id leaves freeCodes, and the command is sent once. On failure a toast
 * appears. Message 2 with false shows the timeout toast.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

import java.lang.ref.WeakReference;

class TvHandler extends Handler {
	WeakReference activityRef;

	TvHandler(ActivityTv activity) {
		activityRef = new WeakReference(activity);
	}

	public void handleMessage(Message message) {
		ActivityTv activity = (ActivityTv) this.activityRef.get();
		if (activity == null)
			return;
		if (activity.progressDialog != null)
			activity.progressDialog.cancel();
		switch (message.what) {
		case 0:
			if (((Boolean) message.obj).booleanValue()) {
				if (activity.option != null) {
					activity.commandList
							.add(activity.option);
					activity.usedCommandList
							.add(activity.option);
					// Only the first free code equal to the option's action id is removed. The
					// learn listener always takes freeCodes.get(0), so it will not offer this code
					// again.
					for (int i = 0; i < activity.freeCodes.size(); i++) {
						if (((Integer) activity.freeCodes.get(i)).intValue() == activity.option
								.getActionId()) {
							activity.freeCodes.remove(i);
							break;
						}
					}
					if (activity.client != null)
						activity.client.deviceController.sendIrCommand(activity.appliance,
								activity.option.getId());
				}
				break;
			}
			// This is reached only when obj is false, because the success branch breaks before it.
			Toast.makeText(
					activity.getApplication(),
					activity.getResources()
							.getString(R.string.st_learnfail), Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:
			if (activity.progressDialog != null)
				activity.progressDialog.cancel();
			if (!((Boolean) message.obj).booleanValue())
				Toast.makeText(
						activity.getApplication(),
						activity.getResources()
								.getString(R.string.st_updateouttime), Toast.LENGTH_SHORT)
						.show();
			break;
		default:
			break;
		}
	}
}
