/*
 * Confirm handler for the rename dialog of ActivitySetDeviceMenci. It copies the edit box into
 * placeholderText. An empty name or one that InputValidator rejects gets a toast and the dialog
 * stays open. A valid name that differs from the device's current name shows progress and sends a
 * Name update on the Device table by ID, and then dialog 1 closes.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class MenciRenameListener implements View.OnClickListener {
	final ActivitySetDeviceMenci activity;
	private final EditText nameEdit;

	MenciRenameListener(ActivitySetDeviceMenci activity, EditText nameEdit) {
		this.activity = activity;
		this.nameEdit = nameEdit;
	}

	public void onClick(View view) {
		// Stored on the activity before validation, so a rejected entry still replaces the
		// previous value.
		this.activity.placeholderText = this.nameEdit.getText().toString();
		if (this.activity.placeholderText.length() <= 0) {
			Toast toast = Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_device_name_cannot_null),
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (!InputValidator.isValidName(this.activity.placeholderText)) {
			// Invalid names get the str_length_9 message here, where the other rename dialogs use
			// s_msg_name.
			Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_length_9), Toast.LENGTH_SHORT).show();
		} else {
			// compareTo is case-sensitive: changing only letter case sends a request, while an
			// identical name just closes the dialog.
			if (this.activity.placeholderText.compareTo(this.activity.device.getName()) != 0) {
				this.activity.showProgressDialog();
				this.activity.nameRequestId = this.activity.session.nextSequence();
				String[] columns = new String[] { "Name" };
				Object[] values = new Object[] { this.activity.placeholderText };
				String[] whereColumns = new String[] { "ID" };
				Object[] whereValues = new Object[] { this.activity.deviceId };
				this.activity.session.syncManager.sendDualRequest(this.activity.nameRequestId, "Device", columns, values,
						whereColumns, whereValues);
			}

			// Reached only with valid input, so the dialog stays open after a toast.
			this.activity.removeDialog(1);
		}

	}
}
