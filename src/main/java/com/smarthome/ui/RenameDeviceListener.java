/*
 * Confirm handler for the IR remote rename dialog. It reads the edit box into savedName, which
 * IrRemoteHandler later logs. An empty name or one that InputValidator rejects gets a toast and
 * the dialog stays open. A valid name that differs from the device's current name shows an
 * updating message and sends a Name update on the Device table by ID, and then dialog 1 closes.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class RenameDeviceListener implements View.OnClickListener {
	final ActivitySetDeviceIrRemote activity;
	private final EditText nameEdit;

	RenameDeviceListener(ActivitySetDeviceIrRemote activity, EditText nameEdit) {
		this.activity = activity;
		this.nameEdit = nameEdit;
	}

	public void onClick(View view) {
		// Stored before validation, so a rejected entry still replaces the previous savedName.
		this.activity.savedName = this.nameEdit.getText().toString();
		if (this.activity.savedName.length() > 0) {
			if (!InputValidator.isValidName(this.activity.savedName)) {
				Toast toast = Toast.makeText(this.activity, new StringBuilder(String
						.valueOf(this.activity.getResources().getString(R.string.s_msg_name))).toString(), Toast.LENGTH_SHORT);
				toast.show();
			} else {
				// compareTo is case-sensitive, so a change of letter case alone sends a request,
				// while an identical name sends nothing.
				if (this.activity.savedName.compareTo(this.activity.device.getName()) != 0) {
					this.activity.showProgress(this.activity.getResources().getString(R.string.str_updating));
					// The sequence number comes from serviceHolder, the same source
					// DeleteIrRemoteTask uses for its requests.
					this.activity.nameRequestId = this.activity.serviceHolder.nextSequence();
					String[] columns = new String[] { "Name" };
					Object[] values = new Object[] { this.activity.savedName };
					String[] whereColumns = new String[] { "ID" };
					Object[] whereValues = new Object[] { this.activity.deviceId };
					this.activity.serviceHolder.syncManager.sendDualRequest(this.activity.nameRequestId, "Device", columns, values,
							whereColumns, whereValues);
				}

				// Reached only with valid input, so the dialog stays open after a toast.
				this.activity.removeDialog(1);
			}
		} else {
			Toast toast = Toast.makeText(this.activity, this.activity
					.getResources().getString(R.string.str_device_name_cannot_null), Toast.LENGTH_SHORT);
			toast.show();
		}

	}
}
