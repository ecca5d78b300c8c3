/*
 * Confirm button of the smoke rename dialog. Empty or invalid text only raises a toast and leaves
 * the dialog open. A changed name shows progress, takes a new session sequence number and sends a
 * Device update keyed by ID, and the dialog then closes either way.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class SmokeNameClickListener implements View.OnClickListener {
	private final EditText nameEditText;
	final ActivitySetDeviceSmoke smokeActivity;

	SmokeNameClickListener(ActivitySetDeviceSmoke activity, EditText editText) {
		this.smokeActivity = activity;
		this.nameEditText = editText;
	}

	@Override
	public void onClick(View view) {
		// editedValue is written before validation, so it holds the latest text even when the
		// input is rejected.
		smokeActivity.editedValue = this.nameEditText.getText().toString();
		if (smokeActivity.editedValue.length() > 0) {
			if (!InputValidator.isValidName(smokeActivity.editedValue)) {
				Toast.makeText(smokeActivity, smokeActivity.getResources().getString(R.string.s_msg_name) + "", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The comparison is case-sensitive, so "hall" against "Hall" still sends an update.
			if (smokeActivity.editedValue.compareTo(smokeActivity.device.getName()) != 0) {
				smokeActivity.showProgress();
				smokeActivity.pendingNameRequestId = smokeActivity.session.nextSequence();
				String[] updColumns = { "Name" };
				Object[] updValues = { smokeActivity.editedValue };
				String[] updKeys = { "ID" };
				Object[] updKeyValues = { smokeActivity.deviceId };
				// The parallel arrays mean: set Name to editedValue where ID equals deviceId.
				smokeActivity.session.syncManager.sendDualRequest(smokeActivity.pendingNameRequestId, "Device", updColumns, updValues, updKeys, updKeyValues);
			}
			smokeActivity.removeDialog(1);
		} else {
			Toast.makeText(smokeActivity, smokeActivity.getResources().getString(R.string.str_device_name_cannot_null), Toast.LENGTH_SHORT).show();
		}
	}
}
