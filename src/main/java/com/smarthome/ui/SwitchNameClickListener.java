/*
 * Confirm button of the switch rename dialog. Empty or invalid names only raise a toast and leave
 * the dialog open. A name differing from the current one starts update progress, stores a new
 * sequence number in nameRequestId and sends a Device update keyed by ID, and the dialog then
 * closes either way.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class SwitchNameClickListener implements View.OnClickListener {
	final ActivitySetDeviceSwitch switchActivity;
	private final EditText nameEditText;

	SwitchNameClickListener(ActivitySetDeviceSwitch activity, EditText editText) {
		this.switchActivity = activity;
		this.nameEditText = editText;
	}

	@Override
	public void onClick(View view) {
		// pendingName is set before any check. SwitchHandler puts it in the log after a successful
		// rename.
		switchActivity.pendingName = this.nameEditText.getText().toString();
		if (switchActivity.pendingName.length() > 0) {
			if (!InputValidator.isValidName(switchActivity.pendingName)) {
				Toast.makeText(switchActivity, switchActivity.getResources().getString(R.string.s_msg_name) + "", Toast.LENGTH_SHORT).show();
				return;
			}

			// The comparison is case-sensitive, so only an exact match skips the request.
			if (switchActivity.pendingName.compareTo(switchActivity.device.getName()) != 0) {
				switchActivity.startUpdate();
				switchActivity.nameRequestId = switchActivity.services.nextSequence();
				String[] updColumns = { "Name" };
				Object[] updValues = { switchActivity.pendingName };
				String[] updKeys = { "ID" };
				Object[] updKeyValues = { switchActivity.deviceId };
				switchActivity.services.syncManager.sendDualRequest(switchActivity.nameRequestId, "Device", updColumns, updValues, updKeys, updKeyValues);
			}
			switchActivity.removeDialog(1);
		} else {
			Toast.makeText(switchActivity, switchActivity.getResources().getString(R.string.str_device_name_cannot_null), Toast.LENGTH_SHORT).show();
		}
	}
}
