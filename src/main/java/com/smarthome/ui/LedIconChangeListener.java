/*
 * Confirm handler for the LED icon dialog. When an icon is selected and it differs from the
 * current one, ignoring case, it shows progress and sends an IconPath update on the Device table
 * by ID. Dialog 2 closes in every case.
 */
package com.smarthome.ui;

import android.view.View;

class LedIconChangeListener implements View.OnClickListener {
	final ActivitySetDeviceLed activity;

	LedIconChangeListener(ActivitySetDeviceLed activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		String iconPath = this.activity.iconDialog.getSelectedIcon();
		if (iconPath != null) {
			// device.getIconPath() must not be null here. Paths that differ only in case, such as
			// A.png and a.png, count as unchanged and send nothing.
			if (!this.activity.device.getIconPath().equalsIgnoreCase(iconPath)) {
				this.activity.showProgressDialog();
				this.activity.iconRequestId = this.activity.session.nextSequence();
				String[] columns = new String[] { "IconPath" };
				Object[] values = new Object[] { iconPath };
				String[] whereColumns = new String[] { "ID" };
				Object[] whereValues = new Object[] { this.activity.deviceId };
				this.activity.session.syncManager.sendDualRequest(this.activity.iconRequestId, "Device", columns, values,
						whereColumns, whereValues);
			}
		}

		this.activity.removeDialog(2);
	}
}
