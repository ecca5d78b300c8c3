/*
 * Deletes the selected device from the "Device" table, but only while the activity's isFault flag
 * is set. Otherwise it shows an error toast and leaves the dialog open.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.TaskTarget;

class DeleteDeviceClickListener implements View.OnClickListener {

	final ActivityElectrical activity;
	private final int dialogId;

	DeleteDeviceClickListener(ActivityElectrical activityElectrical,
			int dialogToRemove) {
		super();
		this.activity = activityElectrical;
		this.dialogId = dialogToRemove;
	}

	@Override
	public void onClick(View v) {
		if (activity.isFault) {
			// selectedDevice must be set here, because its id is read before the delete call.
			activity.deleteCurrentDevice("Device", activity.selectedDevice.getId(), TaskTarget.Device);
			activity.removeDialog(dialogId);
		} else {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.str_error_device_delete),
					Toast.LENGTH_LONG).show();
		}
	}
}
