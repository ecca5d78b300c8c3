/*
 * Validates the name typed in the infrared rename dialog and sends a Device update keyed by ID
 * when the name differs from the current one.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class HongwaiNameConfirmListener implements View.OnClickListener{
	final ActivitySetDeviceHongwai hongwai;
	private final EditText nameField;
	HongwaiNameConfirmListener(ActivitySetDeviceHongwai hongwai, EditText edit) {
		this.hongwai = hongwai;
		this.nameField = edit;
	}
	@Override
	public void onClick(View view) {
		// Stored on the activity because HongwaiUpdateHandler appends lastName to the rename log
		// line.
		hongwai.lastName = nameField.getText().toString();// 新设备名称
		// Empty input shows the cannot-be-empty toast and keeps the dialog open.
		if (hongwai.lastName.length() > 0) {
			if (!InputValidator.isValidName(hongwai.lastName)) {
				// An invalid name shows the str_length_9 message and leaves the dialog open for
				// correction.
				Toast.makeText(
						hongwai,
						hongwai.getResources().getString(R.string.str_length_9)
								+ "", Toast.LENGTH_SHORT).show();
			} else {
				// 输入名称验证长度合法 ，再调动接口修改设备
				if (hongwai.lastName.compareTo(hongwai.device.getName()) != 0) {
					// 设备改名接口请求
					hongwai.showProgress();
					// Reached only for a valid name that differs exactly, including by case. The
					// sequence number is kept in deviceUpdateId.
					hongwai.deviceUpdateId = hongwai.session.nextSequence();
					String[] keys = new String[] { "Name" };
					Object[] values = new Object[] { hongwai.lastName };
					String[] id_keys = new String[] { "ID" };
					Object[] id_values = new Object[] { hongwai.deviceId };
					hongwai.session.syncManager.sendDualRequest(hongwai.deviceUpdateId,
							"Device", keys, values, id_keys, id_values);
				}
				// 输入名称合法，则关闭名称对话框
				hongwai.removeDialog(1);
			}
		} else {
			Toast.makeText(hongwai,
					hongwai.getResources().getString(R.string.str_device_name_cannot_null),
					Toast.LENGTH_SHORT).show();
		}

	}

}
