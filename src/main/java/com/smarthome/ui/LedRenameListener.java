/*
 * Confirm handler for the LED rename dialog. It reads the edit box into the activity's
 * placeholderText, which LedHandler later logs. An empty name or one that InputValidator rejects
 * gets a toast and the dialog stays open. Otherwise a Name update is sent on the Device table, but
 * only when the name actually changed.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class LedRenameListener implements View.OnClickListener {
	private final EditText nameEdit;
	final ActivitySetDeviceLed activity;

	LedRenameListener(ActivitySetDeviceLed activity, EditText nameEdit) {
		this.activity = activity;
		this.nameEdit = nameEdit;
	}

	public void onClick(View view) {
		// Stored on the activity before validation, so a rejected entry still overwrites the
		// previous value.
		this.activity.placeholderText = this.nameEdit.getText().toString();
		if (this.activity.placeholderText.length() <= 0) {
			Toast toast = Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_device_name_cannot_null),
					Toast.LENGTH_SHORT);
			toast.show();
		} else if (!InputValidator.isValidName(this.activity.placeholderText)) {
			Toast toast = Toast.makeText(this.activity, new StringBuilder(
					String.valueOf(this.activity.getResources().getString(R.string.s_msg_name))).toString(), Toast.LENGTH_SHORT);
			toast.show();
		} else {
			// compareTo is case-sensitive, so renaming Lamp to lamp sends a request, while an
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

			// Reached only with valid input; after a toast the dialog stays open so the user can
			// correct the name.
			this.activity.removeDialog(1);
		}

	}
}
