/*
 * Confirm button of the temperature rename dialog. Empty or invalid names only raise a toast and
 * leave the dialog open. A name differing from the current one starts update progress, stores a
 * fresh sequence number in nameRequestId and sends a Device update setting Name where ID equals
 * deviceId. The dialog then closes either way.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class TemperatureNameClickListener implements View.OnClickListener {
	private final EditText nameEditText;
	final ActivitySetDeviceTemperature temperatureActivity;

	TemperatureNameClickListener(ActivitySetDeviceTemperature activity, EditText editText) {
		this.temperatureActivity = activity;
		this.nameEditText = editText;
	}

	@Override
	public void onClick(View view) {
		// pendingName is set before any check. TemperatureHandler puts it in the log after a
		// successful rename.
		temperatureActivity.pendingName = this.nameEditText.getText().toString();
		if (temperatureActivity.pendingName.length() > 0) {
			if (!InputValidator.isValidName(temperatureActivity.pendingName)) {
				Toast.makeText(temperatureActivity, temperatureActivity.getResources().getString(R.string.s_msg_name) + "", Toast.LENGTH_SHORT).show();
				return;
			}

			// The comparison is case-sensitive, so "hall" against "Hall" still sends a request.
			if (temperatureActivity.pendingName.compareTo(temperatureActivity.device.getName()) != 0) {
				temperatureActivity.startUpdate();
				temperatureActivity.nameRequestId = temperatureActivity.services.nextSequence();
				String[] updColumns = { "Name" };
				Object[] updValues = { temperatureActivity.pendingName };
				String[] updKeys = { "ID" };
				Object[] updKeyValues = { temperatureActivity.deviceId };
				temperatureActivity.services.syncManager.sendDualRequest(temperatureActivity.nameRequestId, "Device", updColumns, updValues, updKeys, updKeyValues);
			}
			temperatureActivity.removeDialog(1);
		} else {
			Toast.makeText(temperatureActivity, temperatureActivity.getResources().getString(R.string.str_device_name_cannot_null), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
